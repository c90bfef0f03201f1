package me.dm7.barcodescanner.zbar;

// Plain stand-in for the outside camera barcode scanner's result, written from the app's calls.

public class Result {
    private final String contents;

    public Result(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
