// Stand-in for the barcode scanner's camera view, ZBarScannerView (a camera device, not rebuilt).
// startCamera() starts and stopCamera() stops the camera; while it is started, a code presented
// with present(...) is handed to the result handler, as the real view does with a code it reads.
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class ZBarScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result result);
    }

    private ResultHandler handler;
    private boolean started;

    public ZBarScannerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setResultHandler(ResultHandler handler) {
        this.handler = handler;
    }

    public void startCamera() {
        started = true;
    }

    public void stopCamera() {
        started = false;
    }

    /** Shows a code to the camera; returns whether it was read (the camera is started). */
    public boolean present(String text, BarcodeFormat format) {
        if (!started || handler == null) {
            return false;
        }
        handler.handleResult(new Result(text, format));
        return true;
    }
}
