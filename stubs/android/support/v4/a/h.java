// Stand-in for the support library's dialog fragment, under its short name: an
// android.app.DialogFragment whose lifecycle calls reach the short-named methods; each of those
// goes on to the framework's.
package android.support.v4.a;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class h extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        a(view, savedInstanceState);
    }

    public void a(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        u();
    }

    public void u() {
        super.onResume();
    }

    /** Dismisses the dialog. */
    public void a() {
        dismiss();
    }

    /** The dialog. */
    public final Dialog b() {
        return getDialog();
    }

    public void a(int style, int theme) {
        setStyle(style, theme);
    }

    /** Shows the dialog through the manager under the tag. */
    public void a(n manager, String tag) {
        show(manager.manager, tag);
    }

    /** The arguments. */
    public final Bundle j() {
        return getArguments();
    }

    /** Sets the arguments. */
    public void g(Bundle args) {
        setArguments(args);
    }

    /** The host activity. */
    public final Activity m() {
        return getActivity();
    }

    /** The fragment's view. */
    public final View t() {
        return getView();
    }

    /** The tag. */
    public final String i() {
        return getTag();
    }
}
