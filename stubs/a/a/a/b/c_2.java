// Stand-in for the barcode scanner's camera view (a camera device, not rebuilt). a() starts and b()
// stops the camera; while it is started, a code presented with present(...) is handed to the
// result handler, as the real view does with a code it reads.
package a.a.a.b;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class c_2 extends FrameLayout {

    public interface a_2 {
        void a(b_2 result);
    }

    private a_2 handler;
    private boolean started;

    public c_2(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setResultHandler(a_2 handler) {
        this.handler = handler;
    }

    /** Starts the camera. */
    public void a() {
        started = true;
    }

    /** Stops the camera. */
    public void b() {
        started = false;
    }

    /** Shows a code to the camera; returns whether it was read (the camera is started). */
    public boolean present(String text, d_2 format) {
        if (!started || handler == null) {
            return false;
        }
        handler.a(new b_2(text, format));
        return true;
    }
}
