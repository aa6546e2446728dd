/*
 * Shows board games as a row of tabs and swaps a HomeFragment into the content area for whichever
 * game is selected. initializeComponent wires the views and starts the board games request, and
 * its response fills gamesList, from which createTabs builds one tab per game and restores the
 * previously chosen one. Selecting a tab runs setupGameTypes, which records the current game in
 * MyApplication, replaces the fragment and may show a quotation dialog. Back stack changes are
 * coalesced through backStackHandler so the newest fragment in the container is told it was shown
 * again. The bottom bar buttons open leaderboard, help, more and profile screens.
 */
package com.app.ui.main.dashboard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseApplication;
import com.app.appbase.AppBaseFragment;
import com.app.model.CustomIconModel;
import com.app.model.GameModel;
import com.app.model.QuotationDontShowModel;
import com.app.model.QuotationModel;
import com.app.model.webresponsemodel.GamesResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.quotation.QuotationDialog;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.board.HomeFragment;
import com.app.ui.main.board.tournament.TournamentResultsActivity;
import com.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebServices;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class BoardDashboardActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    RelativeLayout rl_fragment_container;
    RelativeLayout rl_tab_sports;
    CardView cv_game_fantasy;
    TabLayout tab_sports;
    /**
     * Filled from the board games response; its positions line up one to one with the tab
     * positions, which is how tab callbacks find their GameModel.
     */
    List<GameModel> gamesList;
    public boolean needShowFirstTab = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (getUserPrefs() != null) {
            // The activity listens to user preferences only while in the foreground; onPause
            // removes what is added here.
            getUserPrefs().addListener(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getUserPrefs() != null) {
            getUserPrefs().removeListener(this);
        }
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment frag = getFm().findFragmentById(R.id.fragment_toolbar);
        if (frag instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) frag;
            toolbarFragment.initializeComponent();
        }

        // Each back stack change cancels any pending message 1 and reschedules it, so a burst of
        // changes yields one callback 100 ms after the last.
        FragmentManager.OnBackStackChangedListener listener = new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                backStackHandler.removeMessages(1);
                backStackHandler.sendEmptyMessageDelayed(1, 100);
            }
        };
        getFm().addOnBackStackChangedListener(listener);
        // Called once by hand so the current fragment is notified even if the back stack never
        // changes.
        listener.onBackStackChanged();

        cv_game_fantasy = (CardView) findViewById(R.id.cv_game_fantasy);
        cv_game_fantasy.setOnClickListener(this);

        rl_tab_sports = (RelativeLayout) findViewById(R.id.rl_tab_sports);
        tab_sports = (TabLayout) findViewById(R.id.tab_sports);

        rl_fragment_container = (RelativeLayout) findViewById(R.id.rl_fragment_container);
        // The tabs cannot be built until the games list arrives in onWebRequestResponse.
        callGetBoardGames(true);

        iv_bottom_tab = (ImageView) findViewById(R.id.iv_bottom_tab);
        view_game_fantasy = (ImageView) findViewById(R.id.view_game_fantasy);
        view_game_lb = (ImageView) findViewById(R.id.view_game_lb);
        view_game_help = (ImageView) findViewById(R.id.view_game_help);
        view_game_more = (ImageView) findViewById(R.id.view_game_more);
        view_game_profile = (ImageView) findViewById(R.id.view_game_profile);

        view_game_fantasy.setOnClickListener(this);
        view_game_lb.setOnClickListener(this);
        view_game_help.setOnClickListener(this);
        view_game_more.setOnClickListener(this);
        view_game_profile.setOnClickListener(this);


        int screenWidth = DeviceScreenUtil.getInstance().getWidth();
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) iv_bottom_tab.getLayoutParams();
        // The bottom bar height is a fixed fraction of screen width, e.g. 1080 px wide gives
        // round(310.5) = 311 px.
        rlParams.height = Math.round(screenWidth * 0.2875f);
        iv_bottom_tab.setLayoutParams(rlParams);

    }

    /**
     * Message 1 asks the newest fragment in the fragment container to refresh as if returning from
     * the back stack; a container with no fragment is ignored.
     */
    Handler backStackHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                BaseFragment fragment = getLatestFragment(R.id.rl_fragment_container);
                if (fragment != null) {
                    fragment.viewCreateFromBackStack();
                }
            }
        }
    };

    ImageView iv_bottom_tab;
    ImageView view_game_fantasy;
    ImageView view_game_lb;
    ImageView view_game_help;
    ImageView view_game_more;
    ImageView view_game_profile;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both fantasy entries return to the previous screen
            case R.id.cv_game_fantasy:
            case R.id.view_game_fantasy:
                finish();
                break;

            case R.id.view_game_lb:
                gotoTournamentResultsActivity(null);
                break;

            case R.id.view_game_help:
                // Help opens a web view only when the custom icon set provides a board FAQ entry;
                // its name goes under DATA1 and the FAQ address under DATA.
                CustomIconModel customIconModel = MyApplication.getInstance().getCustomIconModel();
                if (customIconModel != null) {
                    CustomIconModel.IconModel iconModel = customIconModel.getMore_faq_board();
                    if (iconModel != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA1", iconModel.getName());
                        bundle.putString("DATA", WebServices.GetFaqBoard());
                        goToWebViewActivity(bundle);
                    }
                }
                break;

            case R.id.view_game_more:
                gotoMoreActivity(null);
                break;

            case R.id.view_game_profile:
                // Profile is opened with "pos" set to "0".
                Bundle profileBundle = new Bundle();
                profileBundle.putString("pos", "0");
                gotoMyProfileActivity(profileBundle);
                break;
        }
    }

    private void callGetBoardGames(boolean needProgress) {
        // With no request helper nothing is sent and no progress bar is shown.
        if (getWebRequestHelper() != null) {
            if (needProgress) {
                displayProgressBar(false);
            }
            getWebRequestHelper().getBoardGames(this);
        }
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed before any checks so it never stays up, even for rejected
        // responses.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        ((AppBaseApplication) getApplication()).onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        // 100 is the board games request id
        if (webRequest.getWebRequestId() == 100) {
            handleBoardGamesResponse(webRequest);
        }
    }

    private void handleBoardGamesResponse(WebRequest webRequest) {
        // A null or error response closes the screen after a toast, since there is no game to
        // show.
        GamesResponseModel responseModel = webRequest.getResponsePojo(GamesResponseModel.class);
        if (responseModel != null && !responseModel.isError()) {
            gamesList = responseModel.getData();
            // gamesList is kept even when the activity is finishing, but no views are built then.
            if(isFinishing()){
                return;
            }
            createTabs();
        } else {
            showCustomToast("no games available.");
            finish();
        }
    }

    private void createTabs() {
        int index = 0;

        if (gamesList == null) {
            return;
        }

        if (tab_sports == null) {
            return;
        }

        // A stored id of -1 means no earlier selection, so the first tab is used. Otherwise the
        // matching position is searched, e.g. id 7 among ids [3, 7, 9] gives tab 1; an id that is
        // not found falls back to tab 0.
        long gameId = MyApplication.getInstance().getPreviousSelectedBoardGameId();
        int tabIndex = 0;
        if (gameId != -1) {
            tabIndex = -1;
            for (int position = 0; position < gamesList.size(); position++) {
                GameModel gameModel = gamesList.get(position);
                if (gameId == gameModel.getId()) {
                    tabIndex = position;
                    break;
                }
            }
        }
        if (tabIndex == -1) {
            tabIndex = 0;
        }

        if(isFinishing()){
            return;
        }

        // index runs alongside the loop so each new tab, its GameModel and its custom view share
        // one position.
        for (GameModel gameModel : gamesList) {
            tab_sports.addTab(tab_sports.newTab());

            GameModel model = gamesList.get(index);

            TabLayout.Tab tab = tab_sports.getTabAt(index);
            View v = LayoutInflater.from(this).inflate(R.layout.include_board_sport_tab, null);

            CardView sp_card_outer = (CardView) v.findViewById(R.id.sp_card_outer);

            LinearLayout ll_tab = (LinearLayout) v.findViewById(R.id.ll_tab);
            TextView tv_sport_type = (TextView) v.findViewById(R.id.tv_sport_type);
            ImageView iv_sport_type = (ImageView) v.findViewById(R.id.iv_sport_type);

            tv_sport_type.setText(model.getName());

            loadImage(this, iv_sport_type, null, model.getImage(), R.mipmap.ic_launcher_notification, -1);


            // Color.parseColor needs strings such as "#RRGGBB". Every tab starts with its
            // background color and only the restored tab's card gets its highlight color.
            sp_card_outer.setCardBackgroundColor(Color.parseColor(model.getBgColorCode()));
            ll_tab.setBackgroundColor(Color.parseColor(model.getBgColorCode()));
            if (index == tabIndex) {
                sp_card_outer.setCardBackgroundColor(Color.parseColor(model.getColorCode()));
            }

            tab.setCustomView(v);

            // The activated state marks the initially selected tab for the inflated view's
            // drawables.
            if (index == tabIndex) {
                v.setActivated(true);
            } else {
                v.setActivated(false);
            }

            index++;
        }

        // Selecting before the listener is attached means this selection does not trigger
        // setupGameTypes; the explicit call after the listener loads the first fragment once.
        tab_sports.getTabAt(tabIndex).select();

        if (tab_sports.getTabCount() < 2) {
            updateViewVisibitity(rl_tab_sports, View.VISIBLE);
        } else {
            updateViewVisibitity(rl_tab_sports, View.VISIBLE);
        }
        tab_sports.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position is read from the TabLayout rather than the tab, and it indexes
                // gamesList directly.
                int pos = tab_sports.getSelectedTabPosition();
                setupGameTypes(pos);
                updateTabUi(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabUi(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        setupGameTypes(tabIndex);
        // Gives the newly committed HomeFragment the same delayed back stack notification that
        // back stack changes schedule.
        backStackHandler.sendEmptyMessageDelayed(1, 100);
    }

    /**
     * Repaints a tab's card with the game's highlight color when selected and its background color
     * otherwise; any failure, such as a bad color string or a tab without a custom view, is
     * swallowed.
     */
    private void updateTabUi(TabLayout.Tab tab, boolean isClicked) {
        try {
            int pos = tab.getPosition();
            GameModel model = gamesList.get(pos);
            View view = tab.getCustomView();

            CardView sp_card_outer = (CardView) view.findViewById(R.id.sp_card_outer);
            if (isClicked) {
                sp_card_outer.setCardBackgroundColor(Color.parseColor(model.getColorCode()));
            } else {
                sp_card_outer.setCardBackgroundColor(Color.parseColor(model.getBgColorCode()));
            }

        } catch (Exception e) {

        }
    }

    /**
     * Any exception here, such as a position outside gamesList, is swallowed and leaves the
     * current fragment in place.
     */
    private void setupGameTypes(int position) {
        try {
            if(isFinishing()){
                return;
            }
            GameModel model = gamesList.get(position);
            // Other screens can read the selected game from MyApplication after this.
            MyApplication.getInstance().setCurrentBoardGame(model);

            Bundle bundle = new Bundle();
            bundle.putLong("GAME_ID", model.getId());
            bundle.putString("GAME_TITLE", model.getHomeTitle());

            Fragment fragment = new HomeFragment();

            fragment.setArguments(bundle);

            FragmentManager fm = this.getFm();

            FragmentTransaction ft = fm.beginTransaction();
            // replace without a back stack entry, so switching games swaps the HomeFragment
            // instead of stacking one per tab.
            ft.replace(R.id.rl_fragment_container, fragment);
            if (isFinishing()) {
                return;
            }
            // Also commits after the state was saved, so games that answer while the screen is
            // away still load their fragment.
            ft.commitAllowingStateLoss();

            // The quotation is offered only when the don't-show model exists and says this game
            // still needs it.
            QuotationDontShowModel quotationDontShowModel = MyApplication.getInstance().getQuotationDontShowModel();
            if (quotationDontShowModel != null) {
                if (quotationDontShowModel.needShowQuotation(model)) {
                    showQuotationDialog(model);
                }
            }
        } catch (Exception e) {

        }
    }

    private void showQuotationDialog(GameModel gameModel) {
        try {
            if (isFinishing()) {
                return;
            }
            QuotationModel quotationModel = gameModel.getQuotation();

            // A game whose quotation is not valid shows no dialog.
            if (!quotationModel.isValidQuotation()) {
                return;
            }

            final QuotationDialog quotationDialog = QuotationDialog.getInstance(null);
            quotationDialog.setQuotationModel(quotationModel);
            quotationDialog.setQuotationDialogListener(new QuotationDialog.QuotationDialogListener() {
                @Override
                public void onDontShowClick() {
                    // Choosing don't show records the game in the shared model and saves it to
                    // preferences at once, so later tab selections skip this game's quotation.
                    QuotationDontShowModel quotationDontShowModel = MyApplication.getInstance().getQuotationDontShowModel();
                    if (quotationDontShowModel != null) {
                        quotationDontShowModel.addGame(gameModel);
                        MyApplication.getInstance().updateQuotationDontShowInPrefs();
                    }

                    quotationDialog.dismiss();
                }
            });
            // Checked again because the activity may have started finishing while the dialog was
            // built.
            if (isFinishing()) {
                return;
            }
            quotationDialog.show(getFm(), quotationDialog.getClass().getSimpleName());
            // Flags the game as showing its quotation only after show has been called.
            gameModel.setQuotationShowing(true);

        } catch (Exception e) {

        }
    }

    /**
     * Every fragment, whatever the argument, goes into the same content container.
     */
    @Override
    public int getFragmentContainerResourceId(BaseFragment currentFragment) {
        return R.id.rl_fragment_container;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_board_dashboard;
    }

    /**
     * Opens tournament results for the game on the selected tab, adding GAME_ID to the caller's
     * bundle or to a new one when null. With no selected tab the position is -1, the list lookup
     * throws, the catch swallows it and nothing opens.
     */
    public void gotoTournamentResultsActivity(Bundle bundle) {
        try{
            if(isFinishing()){
                return;
            }
            int pos = tab_sports.getSelectedTabPosition();
            GameModel model = gamesList.get(pos);

            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putLong("GAME_ID", model.getId());

            Intent intent = new Intent(BoardDashboardActivity.this, TournamentResultsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            // Swaps the default transition for the alpha enter and exit animations.
            overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

        }catch (Exception e){

        }
    }
}
