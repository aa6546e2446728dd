/*
 * Builds the page list at start. Each addPage call inflates one row, stores the title as its text
 * and the address as its tag, and makes the activity its click listener. onClick reads both values
 * back from the tapped row and passes them to the web view screen. No separate list of pages is
 * kept.
 */
package com.app.ui.main.more;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.ui.main.ToolbarFragment;
import com.rest.WebServices;

/**
 * More: a link to each of the app's web pages, opened in the web view.
 */
public class MoreActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    LinearLayout ll_pages;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_more;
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
        toolbarFragment.setLeftTitle("More");
        ll_pages = findViewById(R.id.ll_pages);
        // The order of these calls is the order of the rows on screen.
        addPage("Help Desk", WebServices.GetHelpDesk());
        addPage("Board Games FAQ", WebServices.GetFaqBoard());
        addPage("Board Tournaments FAQ", WebServices.GetFaqBoardTournament());
        addPage("Terms and conditions", WebServices.GetTnc());
        addPage("TDS on winnings", WebServices.GetTdsInfo());
        addPage("Affiliate bank withdraw terms", WebServices.GetBankTncAffiliate());
        addPage("Paytm withdraw terms", WebServices.GetPaytmTnc());
    }

    private void addPage(String title, String url) {
        // Inflated against ll_pages to get its layout parameters but not attached, since addView
        // below attaches it.
        TextView textView = (TextView) getLayoutInflater().inflate(R.layout.item_more_page, ll_pages, false);
        textView.setText(title);
        textView.setTag(url);
        textView.setOnClickListener(this);
        ll_pages.addView(textView);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA1", ((TextView) v).getText().toString());
        bundle.putString("DATA", (String) v.getTag());
        goToWebViewActivity(bundle);
    }
}
