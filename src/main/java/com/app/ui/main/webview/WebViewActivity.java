package com.app.ui.main.webview;

import android.webkit.WebView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.ui.main.ToolbarFragment;

/**
 * A web page of the app: the title in "DATA1", the address in "DATA".
 */
public class WebViewActivity extends AppBaseActivity {

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ToolbarFragment toolbarFragment = (ToolbarFragment) getFm().findFragmentById(R.id.fragment_toolbar);
        toolbarFragment.setToolbarView(this);
        toolbarFragment.setLeftTitle(getIntent().getStringExtra("DATA1"));
        String url = getIntent().getStringExtra("DATA");
        if (isValidString(url)) {
            ((WebView) findViewById(R.id.web_view)).loadUrl(url);
        }
    }
}
