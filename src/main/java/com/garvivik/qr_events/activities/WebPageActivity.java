/*
 * Shows one event page in a WebView under a header with the event title, a checkpoint count and a
 * progress bar, all taken from Intent extras. The result starts as RESULT_CANCELED and becomes
 * RESULT_OK once the page finishes without an HTTP error; after an HTTP error the activity
 * finishes with the cancelled result instead. The scan button finishes with 101 when the page
 * loaded or 102 when it did not, and the calling screen uses this to decide on an error dialog and
 * on opening the scanner. An optional welcome URL feeds a full-screen dialog, shown on a first
 * visit or from the info button.
 */
package com.garvivik.qr_events.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvivik.qr_events.BaseActivity;
import com.garvivik.qr_events.R;
import com.garvivik.qr_events.dialogs.StringResolver;
import com.garvivik.qr_events.dialogs.WelcomeDialogFragment;

@SuppressLint("SetJavaScriptEnabled")
public class WebPageActivity extends BaseActivity implements StringResolver {

    private final String logTag = WebPageActivity.class.getSimpleName();

    private WelcomeDialogFragment pageDialog = null;

    private boolean pageLoaded = false;


    /**
     * Lets the welcome dialog resolve strings through this activity's translated strings.
     */
    @Override
    public String getString2(int resId) {
        return getTranslatedString(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTag(logTag);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);

        final String strPageURL = getIntent().getStringExtra("strPageURL");
        final String strWelcomeURL = getIntent().getStringExtra("strWelcomeURL");
        final String strEventTitle = getIntent().getStringExtra("strEventTitle");
        // Missing counts default to -1.
        final int intPageTotal = getIntent().getIntExtra("intPageTotal", -1);
        final int intPageVisits = getIntent().getIntExtra("intPageVisits", -1);
        final boolean boolFirstVisit = getIntent().getBooleanExtra("boolFirstVisit", false);

        pageDialog = WelcomeDialogFragment.newInstance(strWelcomeURL, this);
        pageDialog.setStyle(0, R.style.FullscreenDialog);


        // The dialog is built before this check, but the page URL is the only extra whose absence
        // ends the screen.
        if (TextUtils.isEmpty(strPageURL)) {
            showToastAndFinish("Mandatory parameter is NULL");
            return;
        }

        //Back button
        final ImageView imageLeft = findViewById(R.id.imageLeft);
        imageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //Info Button
        final ImageView imageRight = findViewById(R.id.imageRight);
        // Without a welcome URL the info button is disabled and faded to 30% opacity.
        imageRight.setEnabled(strWelcomeURL != null);
        imageRight.setAlpha(strWelcomeURL != null ? 1f : 0.3f);
        imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageDialog.show(getSupportFragmentManager(), pageDialog.getTag());
            }
        });

        //Title
        final TextView textViewTitle = findViewById(R.id.title);
        textViewTitle.setText(strEventTitle);

        //Progress text
        final TextView textViewSubTitle = findViewById(R.id.subtitle);
        // The translated text uses %i, which Java's String.format does not accept, so it is turned
        // into %d before the visit and total counts are filled in.
        String format = getTranslatedString(R.string.checkpoints_scanned).replaceAll("%i", "%d");
        textViewSubTitle.setText(String.format(format, intPageVisits, intPageTotal));

        //Progress Bar
        ProgressBar pbScanned = findViewById(android.R.id.progress);
        pbScanned.setMax(intPageTotal);
        pbScanned.setProgress(intPageVisits);

        // Equal counts, such as 5 of 5, swap in the completed progress drawable.
        if (intPageVisits == intPageTotal) {
            pbScanned.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.drw_progress_complete));
        }

        //Site content
        WebView webView = findViewById(android.R.id.summary);
        webView.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.scania_blue));

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Set by an HTTP error on any resource the page requests, not only the main document,
            // and never reset.
            boolean errorReceived = false;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!errorReceived) {
                    pageLoaded = true;
                    setResult(RESULT_OK);
                } else {
                    finish();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                this.errorReceived = true;
            }
        });
        webView.loadUrl(strPageURL);
        // loadUrl only starts loading, so these run before any WebViewClient callback can set
        // pageLoaded or the result.
        pageLoaded = false;
        setResult(RESULT_CANCELED);


        FloatingActionButton scanFab = findViewById(android.R.id.button1);
        scanFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Now, finish this activity with result depending on whether page was loaded successfully
                // 101: open the scanner, 102: the page could not be loaded
                setResult(pageLoaded ? 101 : 102);
                finish();
            }
        });

        // Opens on its own only for a first visit that has a welcome URL.
        if (boolFirstVisit && strWelcomeURL != null) {
            pageDialog.show(getSupportFragmentManager(), "Welcome");
        }

    }

}
