// Stand-in for the barcode scanner's result: the code's format and text.
package me.dm7.barcodescanner.zbar;

public class Result {

    private final String contents;
    private final BarcodeFormat format;

    Result(String contents, BarcodeFormat format) {
        this.contents = contents;
        this.format = format;
    }

    public BarcodeFormat getBarcodeFormat() {
        return format;
    }

    public String getContents() {
        return contents;
    }
}
