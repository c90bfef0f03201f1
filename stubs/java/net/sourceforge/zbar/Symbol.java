package net.sourceforge.zbar;

// Stand-in for the outside barcode decoder library's decoded symbol, written from the app's calls.

public class Symbol {
    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
