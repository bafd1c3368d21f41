// Stand-in for the barcode scanner's code formats, under a short name like its neighbours'.
package a.a.a.b;

public enum d_2 {
    QR_CODE;

    /** The format's id. */
    public int a() {
        return ordinal();
    }

    /** The format's name. */
    public String b() {
        return name();
    }
}
