// Stand-in for the support library's alert dialog, under its short name: its builder a_2 hands on
// to android.app.AlertDialog.Builder.
package android.support.v7.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class b_2 {

    public static class a_2 {

        private final AlertDialog.Builder builder;

        public a_2(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /** Sets the dialog's view. */
        public a_2 b(View view) {
            builder.setView(view);
            return this;
        }

        /** Sets whether back and outside taps cancel the dialog. */
        public a_2 a(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /** Creates the dialog. */
        public Dialog b() {
            return builder.create();
        }
    }
}
