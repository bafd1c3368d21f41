// Stand-in for the barcode scanner's result: the code's format and text.
package a.a.a.b;

public class b_2 {

    private final String text;
    private final d_2 format;

    b_2(String text, d_2 format) {
        this.text = text;
        this.format = format;
    }

    /** The format. */
    public d_2 a() {
        return format;
    }

    /** The text. */
    public String b() {
        return text;
    }
}
