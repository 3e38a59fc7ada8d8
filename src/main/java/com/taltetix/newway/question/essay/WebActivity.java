package com.taltetix.newway.question.essay;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;

/** A link (extra link) shown in a web view under its title (extra title). */
public class WebActivity extends AppActivity {
    @Bind(R.id.web_view)
    WebView webView;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        // Both "title" and "link" extras are required.
        init(getIntent().getExtras().getString("title"));
        // A WebViewClient keeps followed links inside this web view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getExtras().getString("link"));
    }
}
