/*
 * Shows one page, taking the toolbar title and the address from the intent extras that
 * MoreActivity and the withdraw success dialog send.
 */
package com.app.ui.main.webview;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.ui.main.ToolbarFragment;

/**
 * A web page of the app: the title in "DATA1", the address in "DATA".
 */
public class WebViewActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    WebView web_view;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        // The title is set as given, even when the extra is absent.
        toolbarFragment.setLeftTitle(getIntent().getStringExtra("DATA1"));
        web_view = findViewById(R.id.web_view);
        String url = getIntent().getStringExtra("DATA");
        // Without a usable address nothing is loaded and the view stays blank.
        if (isValidString(url)) {
            web_view.loadUrl(url);
        }
    }
}
