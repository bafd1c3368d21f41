// Stand-in for the barcode scanner's code formats: the one the app reads.
package me.dm7.barcodescanner.zbar;

public enum BarcodeFormat {
    QR_CODE;

    public int getId() {
        return ordinal();
    }

    public String getName() {
        return name();
    }
}
