package net.sourceforge.zbar;

// Stand-in for the outside barcode decoder library's image, written from the app's calls: one
// camera frame, width x height bytes of luminance ("Y800"), as ImageScanner reads it.

public class Image {
    final int width;
    final int height;
    final String format;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
