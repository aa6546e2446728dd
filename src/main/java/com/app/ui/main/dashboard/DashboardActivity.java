/*
 * initializeComponent binds the toolbar and menu views, shows the name from the stored user and
 * builds the match list pager. It then requests the profile and the custom icons. The profile
 * reply is saved into the user prefs. The greeting is redrawn only by loggedInUserUpdate, the
 * prefs listener that is registered while the screen is resumed, and not by the response handler
 * itself.
 */
package com.app.ui.main.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.UserResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.opinion.OpinionActivity;
import com.google.android.material.tabs.TabLayout;
import com.medy.retrofitwrapper.WebRequest;
import com.solsavik.MySolsavik;

/**
 * The main dashboard, the app's start: loads the signed-in user from the server into the user
 * prefs, reports the app open, loads the menu icons, shows the five match lists, and leads to the
 * app's areas.
 */
public class DashboardActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    TextView tv_user_name, tv_board_games, tv_opinion, tv_profile;
    TabLayout tab_layout;
    ViewPager view_pager;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_dashboard;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
        }
        toolbarFragment.setLeftTitle("Dashboard");
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_board_games = findViewById(R.id.tv_board_games);
        tv_opinion = findViewById(R.id.tv_opinion);
        tv_profile = findViewById(R.id.tv_profile);
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        tv_board_games.setOnClickListener(this);
        tv_opinion.setOnClickListener(this);
        tv_profile.setOnClickListener(this);
        // The stored user is shown at once; a null user leaves the greeting blank.
        showUser(getUserModel());
        setupMatchLists();
        getWebRequestHelper().getCustomerProfile(this);
        // The icons reply goes to the application object, not to this screen.
        getWebRequestHelper().getCustomIcons(MyApplication.getInstance());
    }

    /** The five match lists, one page each. */
    private void setupMatchLists() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getFm());
        // Each page gets a type string that MatchListFragment reads to pick its adapter and its
        // request. The order here sets the tab order, with Upcoming first.
        adapter.addFragment(MatchListFragment.getInstance("F"), "Upcoming");
        adapter.addFragment(MatchListFragment.getInstance("L"), "Live");
        adapter.addFragment(MatchListFragment.getInstance("R"), "Completed");
        adapter.addFragment(MatchListFragment.getInstance("MY_L"), "My Live");
        adapter.addFragment(MatchListFragment.getInstance("MY_R"), "My Completed");
        view_pager.setAdapter(adapter);
        tab_layout.setupWithViewPager(view_pager);
    }

    private void showUser(UserModel userModel) {
        tv_user_name.setText(userModel == null ? "" : "Hi, " + userModel.getFullName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_board_games:
                startActivity(new Intent(this, BoardDashboardActivity.class));
                break;

            case R.id.tv_opinion:
                startActivity(new Intent(this, OpinionActivity.class));
                break;

            case R.id.tv_profile:
                Bundle profileBundle = new Bundle();
                // The profile screen receives "pos" as the string "0", not as an int.
                profileBundle.putString("pos", "0");
                gotoMyProfileActivity(profileBundle);
                break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // Only id 200 is handled; other replies get only the base class's handling.
        if (webRequest.getWebRequestId() == 200) {
            UserResponseModel responseModel = webRequest.getResponsePojo(UserResponseModel.class);
            // A valid profile is saved and reported as an app open. An error shows its message,
            // and a body that can't be parsed does nothing.
            if (responseModel != null && !responseModel.isError() && responseModel.getData() != null) {
                getUserPrefs().updateLoggedInUser(responseModel.getData());
                MySolsavik.sendAppOpenEvent(responseModel.getData());
            } else if (responseModel != null) {
                showErrorMsg(responseModel.getMessage());
            }
        }
    }

    @Override
    public void loggedInUserUpdate(UserModel userModel) {
        showUser(userModel);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening only between onResume and onPause keeps user updates from reaching the screen
        // while it is in the background, and removes it from the prefs before it goes away.
        getUserPrefs().addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getUserPrefs().removeListener(this);
    }
}
