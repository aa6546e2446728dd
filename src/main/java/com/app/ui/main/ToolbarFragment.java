/*
 * A fragment with a title and a back view. setToolbarView ties the back view to an activity and
 * makes it visible, and a back tap then calls that activity's onBackPressed. initializeComponent
 * has to run before either setter, because both use the views it looks up.
 */
package com.app.ui.main;

import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;

/**
 * The title bar at the top of each screen; with its screen set, it shows a back button.
 */
public class ToolbarFragment extends AppBaseFragment {

    TextView tv_back;
    TextView tv_title;
    AppBaseActivity toolbarActivity;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_toolbar;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_back = getView().findViewById(R.id.tv_back);
        tv_title = getView().findViewById(R.id.tv_title);
        tv_back.setOnClickListener(this);
    }

    public void setToolbarView(AppBaseActivity activity) {
        toolbarActivity = activity;
        updateViewVisibitity(tv_back, View.VISIBLE);
    }

    public void setLeftTitle(String title) {
        tv_title.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Before setToolbarView is called, taps on back are ignored.
        if (v.getId() == R.id.tv_back && toolbarActivity != null) {
            toolbarActivity.onBackPressed();
        }
    }
}
