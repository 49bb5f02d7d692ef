/*
 * Shows a fixed home page in a full-screen WebView, keeps link navigations inside that view, and
 * shows a progress bar until each page finishes. The back key walks the WebView's history first;
 * once there is none, the activity closes only on a second press, with the press counter reset two
 * seconds after each press.
 */
package com.mitevo;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity {

    private WebView main_wb;
    private ProgressBar main_pb;
    /**
     * Counts back presses; the handler posted in onBackPressed sets it to zero two seconds after
     * each press.
     */
    private int backCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        main_wb = findViewById(R.id.main_wb);
        main_pb = findViewById(R.id.main_pb);
        main_wb.setFocusable(true);
        main_wb.setFocusableInTouchMode(true);
        main_wb.getSettings().setJavaScriptEnabled(true);
        main_wb.getSettings().setPluginState(WebSettings.PluginState.ON);
        main_wb.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        main_wb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        main_wb.getSettings().setDomStorageEnabled(true);
        main_wb.getSettings().setDatabaseEnabled(true);
        main_wb.getSettings().setAppCacheEnabled(true);
        main_wb.clearCache(true);
        main_wb.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The bar is shown before the first load, and onPageFinished hides it.
        if (main_pb.getVisibility() == ProgressBar.GONE) {
            main_pb.setVisibility(ProgressBar.VISIBLE);
        }
        main_wb.loadUrl("https://app-home.example");
        main_wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation in this WebView rather
                // than another app, and the bar is shown again for the new page.
                view.loadUrl(url);
                if (main_pb.getVisibility() == ProgressBar.GONE) {
                    main_pb.setVisibility(ProgressBar.VISIBLE);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                main_pb.setVisibility(ProgressBar.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The counter rises before the history check, so a goBack press also counts: if goBack
        // leaves backCount at 1, a press within two seconds with no history left exits at once.
        backCount++;
        if (main_wb.canGoBack()) {
            main_wb.goBack();
        } else if (backCount >= 2) {
            super.onBackPressed();
        } else {
            Toast.makeText(getApplicationContext(), "Press back again to exit", Toast.LENGTH_SHORT).show();
        }
        // a second press must follow within two seconds to count towards exiting
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backCount = 0;
            }
        }, 2000);

    }
}
