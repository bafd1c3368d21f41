// Stand-in for the support library's fragment, under its short name: an android.app.Fragment
// whose lifecycle calls reach the short-named methods; each of those goes on to the framework's.
package android.support.v4.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class i extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        a(view, savedInstanceState);
    }

    public void a(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    public void a(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        d(savedInstanceState);
    }

    public void d(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        e();
    }

    public void e() {
        super.onStart();
    }

    @Override
    public void onResume() {
        u();
    }

    public void u() {
        super.onResume();
    }

    @Override
    public void onPause() {
        v();
    }

    public void v() {
        super.onPause();
    }

    @Override
    public void onStop() {
        f();
    }

    public void f() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        g();
    }

    public void g() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        w();
    }

    public void w() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        d();
    }

    public void d() {
        super.onDetach();
    }

    /** The host activity. */
    public final Activity m() {
        return getActivity();
    }

    /** The context. */
    public final Context l() {
        return getContext();
    }

    /** The fragment's view. */
    public final View t() {
        return getView();
    }
}
