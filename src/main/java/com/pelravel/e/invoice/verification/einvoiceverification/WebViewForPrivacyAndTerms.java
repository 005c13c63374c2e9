/*
 * Opens a single web view and loads whatever address the starting intent carries under the url
 * extra. The menu passes bundled asset pages this way.
 */
package com.pelravel.e.invoice.verification.einvoiceverification;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelravel.e.invoice.verification.R;

/**
 * Shows the page named by the "url" extra, such as a bundled privacy or terms asset.
 */
public class WebViewForPrivacyAndTerms extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView webView = findViewById(R.id.webview);
        // The extra is read in onCreate, so showing another page means starting this activity with
        // a new intent.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
