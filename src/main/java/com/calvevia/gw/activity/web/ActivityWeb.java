/*
 * Loads one page given by intent extras. initView reads the extras, enables JavaScript and sets up
 * the header; initData then loads weburl, relying on BaseActivity calling initView first so that
 * extras is already set.
 */
package com.calvevia.gw.activity.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pm.common.base.activity.BaseActivity;
import com.calvevia.gw.R;

/**
 * Shows the page of the extra weburl under the title titleName; showHeader false hides the title.
 */
public class ActivityWeb extends BaseActivity {

    WebView webView;
    Bundle extras;

    @Override
    public int getResId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        extras = getIntent().getExtras();
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        loadTitle();
    }

    @Override
    public void initData() {
        webView.loadUrl(extras.getString("weburl"));
    }

    @Override
    public void setListener() {

    }

    public void loadTitle() {
        View tabHeader = findViewById(R.id.tabHeader);
        ImageView backButton = tabHeader.findViewById(R.id.back);
        TextView titleName = tabHeader.findViewById(R.id.title_name);
        titleName.setText(extras.getString("titleName"));
        // The header and its bottom line share one color. Without the showHeader extra, the header
        // stays visible.
        tabHeader.findViewById(R.id.headerLine).setBackgroundColor(getResources().getColor(R.color.color_CB3433));
        tabHeader.setBackgroundColor(getResources().getColor(R.color.color_CB3433));
        tabHeader.setVisibility(extras.getBoolean("showHeader", true) ? View.VISIBLE : View.GONE);
        // Back closes the screen at once, without stepping back through the page history.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
