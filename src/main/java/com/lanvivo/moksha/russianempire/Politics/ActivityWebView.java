package com.lanvivo.moksha.russianempire.Politics;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvivo.moksha.russianempire.R;

/**
 * Shows the document whose URL PoliticsActivity puts in the "EXTRA" extra.
 */
public class ActivityWebView extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.webView);
        // Links inside the document open here, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("EXTRA"));
    }

    /**
     * Back steps through the pages opened here, then returns to the documents list.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }
}
