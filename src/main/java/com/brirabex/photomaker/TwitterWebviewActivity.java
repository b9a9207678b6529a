package com.brirabex.photomaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows Twitter's sign-in page (the "URL" extra); TwitterCallbackClient returns the verifier in
 * the intent this activity was started with.
 */
public class TwitterWebviewActivity extends Activity {
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        WebView webView = new WebView(this);
        webView.setWebViewClient(new TwitterCallbackClient(this));
        setContentView(webView);
        webView.loadUrl(intent.getStringExtra("URL"));
    }
}
