/*
 * Sets up one of two modes from the "DATA" extra, then fills the header from a UserModel through
 * showUser. In own mode the header starts from the stored user, the two tab fragments share the
 * pager, and each resume asks the server for the profile again. In other-user mode the tabs are
 * hidden and a single profile request is sent. otherUserId is the shared state that picks the
 * mode, with -1 meaning the signed-in user. Replies come back through onWebRequestResponse, which
 * refreshes the header and, for one request id, the stored logged-in user as well.
 */
package com.app.ui.main.dashboard.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.UserResponseModel;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.dashboard.profile.fargment.WalletFragment;
import com.app.ui.main.dashboard.profile.leaderboard.LeaderBoardFragment;
import com.google.android.material.tabs.TabLayout;
import com.medy.retrofitwrapper.WebRequest;

/**
 * The signed-in user's profile: name and image above the wallet and the leaderboard tabs, the tab
 * in "pos" ("0" the wallet) shown first; the user is reloaded from the server on each resume. For
 * another user ("DATA" an id not the signed-in user's) it shows only that user's name and image.
 */
public class MyProfileActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    ImageView iv_user_image;
    TextView tv_user_name;
    TabLayout tab_layout;
    ViewPager view_pager;
    /**
     * -1 marks the signed-in user's own profile. initializeComponent replaces it with the parsed
     * id only for another user, and onResume reads it to decide whether to reload.
     */
    long otherUserId = -1;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_profile;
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
        iv_user_image = findViewById(R.id.iv_user_image);
        tv_user_name = findViewById(R.id.tv_user_name);
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        String userId = getIntent().getStringExtra("DATA");
        // An id equal to the signed-in user's falls through to own mode. LeaderBoardFragment
        // passes the own id in "DATA" when the user taps their own image.
        if (isValidString(userId) && Long.parseLong(userId) != getUserModel().getId()) {
            otherUserId = Long.parseLong(userId);
            toolbarFragment.setLeftTitle("Profile");
            updateViewVisibitity(tab_layout, View.GONE);
            updateViewVisibitity(view_pager, View.GONE);
            getWebRequestHelper().getOtherUserProfile(otherUserId, this);
            // Returns before the pager is built, so in this mode the tabs never get an adapter.
            return;
        }
        toolbarFragment.setLeftTitle("My Profile");
        // Shows the stored user at once, so the header is filled before the server replies.
        showUser(getUserModel());
        ViewPagerAdapter adapter = new ViewPagerAdapter(getFm());
        adapter.addFragment(new WalletFragment(), "Wallet");
        adapter.addFragment(new LeaderBoardFragment(), "Leaderboard");
        view_pager.setAdapter(adapter);
        tab_layout.setupWithViewPager(view_pager);
        String pos = getIntent().getStringExtra("pos");
        // Example: a "pos" of "1" opens on Leaderboard, and an absent or empty "pos" gives 0, the
        // Wallet tab.
        view_pager.setCurrentItem(isValidString(pos) ? Integer.parseInt(pos) : 0);
    }

    private void showUser(UserModel userModel) {
        tv_user_name.setText(userModel.getFullName());
        loadImage(this, iv_user_image, null, userModel.getImage(), R.drawable.no_image);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A profile opened for another user is not reloaded on resume.
        if (otherUserId == -1) {
            getWebRequestHelper().getCustomerProfile(this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // Codes 401 and 412 stop here, after the base class has seen the response and before any
        // body is parsed.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        UserResponseModel responseModel = webRequest.getResponsePojo(UserResponseModel.class);
        // A missing body, or an activity that is already finishing, leaves the screen unchanged.
        if (responseModel == null || isFinishing()) {
            return;
        }
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case 200:
                // Stores the fresh user before showing it, so other screens that read getUserModel
                // see the same data.
                getUserPrefs().updateLoggedInUser(responseModel.getData());
                showUser(responseModel.getData());
                break;
            case 255:
                // Shown only; the stored logged-in user stays as it is.
                showUser(responseModel.getData());
                break;
        }
    }
}
