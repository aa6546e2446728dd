/*
 * Gives every screen a shared setup order, server-answer routing and a common set of UI helpers.
 * onCreate sets the layout a subclass names and then runs its setup hook, so the hook always finds
 * its views. Server answers go to onWebRequestResponse, which passes only the 401 and 412 codes on
 * to the application object; any other code is left to the subclass's override. AppBaseFragment
 * and AppBaseDialogFragment forward their progress, toast and dialog calls here, so a screen and
 * its fragments share one progress dialog. Images are fetched on a small shared pool, and the
 * result goes back to the view on the main thread.
 */
package com.app.appbase;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.appupdater.AppUpdateUtils;
import com.app.model.ContestModel;
import com.app.model.UserModel;
import com.app.preferences.UserPrefs;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.ChooseWithdrawAccountDialog;
import com.app.ui.main.addcash.AddCashActivity;
import com.app.ui.main.dashboard.profile.MyProfileActivity;
import com.app.ui.main.history.TransactionHistoryActivity;
import com.app.ui.main.more.MoreActivity;
import com.app.ui.main.webview.WebViewActivity;
import com.base.BaseFragment;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;
import com.rest.WebServices;
import com.unity3d.player.UnityPlayerActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of every screen: sets the content view from getLayoutResourceId() and then calls
 * initializeComponent(); receives server answers (401/412 go to the application) and user
 * updates; carries the shared helpers and the navigation to the app's other screens.
 */
public abstract class AppBaseActivity extends AppCompatActivity implements View.OnClickListener,
        WebServiceResponseListener, UserPrefs.UserPrefsListener {

    /**
     * Static and shared by every screen, so at most two image downloads run at once across the
     * app; further requests wait in the pool's queue.
     */
    private static final ExecutorService IMAGE_LOADER = Executors.newFixedThreadPool(2);

    /**
     * Public and per instance, so changing it on one screen leaves the others as they are.
     */
    public String currency_symbol = "₹";
    /**
     * Created on the first displayProgressBar() and reused after that, so repeated calls show the
     * same dialog instead of stacking new ones.
     */
    private Dialog progressDialog;

    public abstract int getLayoutResourceId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initializeComponent() runs, or view lookups in that hook
        // would find nothing.
        setContentView(getLayoutResourceId());
        initializeComponent();
    }

    /**
     * Empty by default; subclasses bind views and listeners here once the content view exists.
     */
    public void initializeComponent() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Returns 0 by default; screens that host fragments return the container id for the given
     * fragment.
     */
    public int getFragmentContainerResourceId(BaseFragment currentFragment) {
        return 0;
    }

    public FragmentManager getFm() {
        return getSupportFragmentManager();
    }

    public BaseFragment getLatestFragment(int containerId) {
        Fragment fragment = getFm().findFragmentById(containerId);
        // Gives null both when the container is empty and when the fragment in it is not a
        // BaseFragment.
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    public UserPrefs getUserPrefs() {
        // User data lives on the application object, so every screen reads the same prefs.
        return MyApplication.getInstance().getUserPrefs();
    }

    public UserModel getUserModel() {
        return getUserPrefs().getLoggedInUser();
    }

    public void updateUserInPrefs() {
        getUserPrefs().updateLoggedInUser(getUserModel());
    }

    /**
     * Empty by default; screens that show user data override it to refresh.
     */
    @Override
    public void loggedInUserUpdate(UserModel userModel) {
    }

    public WebRequestHelper getWebRequestHelper() {
        return MyApplication.getInstance().getWebRequestHelper();
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Only these two codes go on to the application, which shows the server's message as a
        // long toast. A subclass that overrides this method must call super to keep that
        // behaviour.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            ((AppBaseApplication) getApplication()).onWebRequestResponse(webRequest);
        }
    }

    public void displayProgressBar(boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new Dialog(this);
            progressDialog.setContentView(new ProgressBar(this));
            // A transparent window background makes only the spinner visible, not a dialog frame.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Cancelable is set on every call, not only when the dialog is created, so a later call
        // can change it.
        progressDialog.setCancelable(cancelable);
        // Showing is skipped while the activity finishes, because a dialog cannot attach to a
        // window that is going away.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressBar() {
        // Does nothing if no progress dialog was ever created or if it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showCustomToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showErrorMsg(String message) {
        showCustomToast(message);
    }

    public void displayErrorDialog(String message) {
        // Same finishing guard as the progress dialog; the OK button only dismisses the dialog.
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", null).show();
        }
    }

    public void updateViewVisibitity(View view, int visibility) {
        // Null views are skipped and visibility is set only when it differs, so callers can pass
        // optional views.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public boolean isValidString(String value) {
        // A value is valid only if, after trimming, it is non-empty and is not the text null in
        // any letter case. For example, " NULL " and "  " give false, and "a" gives true.
        return value != null && !value.trim().isEmpty() && !value.trim().equalsIgnoreCase("null");
    }

    public LinearLayoutManager getVerticalLinearLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    public LinearLayoutManager getHorizentalLinearLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    }

    public int getColorFromStyle(int attrRes) {
        TypedArray array = obtainStyledAttributes(new int[]{attrRes});
        // Resolves the attribute against this activity's theme and falls back to black when the
        // theme does not define it; the array is recycled before the method returns.
        int color = array.getColor(0, Color.BLACK);
        array.recycle();
        return color;
    }

    public void loadImage(Context context, ImageView imageView, ProgressBar progressBar, String url, int placeholderRes) {
        // The -1 only fills the unused last argument.
        loadImage(context, imageView, progressBar, url, placeholderRes, -1);
    }

    public void loadImage(Fragment fragment, ImageView imageView, ProgressBar progressBar, String url, int placeholderRes) {
        loadImage(fragment.getContext(), imageView, progressBar, url, placeholderRes, -1);
    }

    /**
     * Shows the placeholder, then the image fetched from the url when it loads. The last argument
     * is kept for the callers' form and not used.
     */
    public void loadImage(Context context, final ImageView imageView, final ProgressBar progressBar,
                          final String url, int placeholderRes, int unused) {
        if (imageView == null) {
            return;
        }
        // The placeholder and the url tag are set before any check, so a view that is reused for a
        // new url drops its old image at once.
        imageView.setImageResource(placeholderRes);
        imageView.setTag(url);
        // Hidden first, so an empty, null or non-http url leaves only the placeholder; "https"
        // urls pass the startsWith check.
        updateViewVisibitity(progressBar, View.GONE);
        if (!isValidString(url) || !url.startsWith("http")) {
            return;
        }
        updateViewVisibitity(progressBar, View.VISIBLE);
        // Bound to the main looper, so the bitmap is applied on the UI thread.
        final Handler main = new Handler(Looper.getMainLooper());
        IMAGE_LOADER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // Try-with-resources closes the stream; any error while opening or decoding leaves
                // the bitmap null.
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception ignored) {
                }
                final Bitmap loaded = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The progress bar is hidden whether or not the load worked.
                        updateViewVisibitity(progressBar, View.GONE);
                        // The tag check drops stale results. For example, if the view was given
                        // url A and then url B, A's bitmap arrives while the tag holds B, so it is
                        // not set.
                        if (loaded != null && url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    private void startScreen(Class<?> screen, Bundle bundle) {
        Intent intent = new Intent(this, screen);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void goToWebViewActivity(Bundle bundle) {
        startScreen(WebViewActivity.class, bundle);
    }

    // ---- board

    /** Add cash, for the amount in "DATA" (a pre-join's JSON) when there is one. */
    public void goToAddCashActivity(Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, AddCashActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Started for a result, unlike startScreen, so the caller's onActivityResult receives
        // requestCode.
        startActivityForResult(intent, requestCode);
    }

    /** Starts the board game for the contest: only Ludo (game 101) has one. */
    public void openBoardGame(long gameId, ContestModel contestModel) {
        // Any exception while building the launch extras, such as a missing user or missing
        // settings, is shown as a toast instead of stopping the app.
        try {
            // Any other game id does nothing.
            if (gameId == 101L) {
                UserModel userModel = getUserModel();
                Bundle bundle = new Bundle();
                bundle.putString("userToken", userModel.getJwtToken());
                bundle.putString("DEVICEID", MyApplication.getInstance().getDeviceId_2());
                bundle.putString("CONTESTID", String.valueOf(contestModel.getId()));
                bundle.putString("DEVICEINFO", MyApplication.getInstance().getDeviceInfoModal().toString());
                bundle.putString("DEVICETYPE", "A");
                bundle.putString("APPINFO", MyApplication.getInstance().getDeviceInfoModal().getAppInfo());
                bundle.putString("LANG", "1");
                // For example, version name 2.1 gives "V 2.1"; if the version cannot be read, the
                // value is just "V ".
                bundle.putString("appVersionName", "V " + AppUpdateUtils.getAppInstalledVersionName(this));
                // The files directory plus "/V" and the version code, for example ".../files/V42"
                // for code 42, or "/V0" when the version cannot be read.
                bundle.putString("assets_path", getBaseContext().getFilesDir().getAbsolutePath() + "/V" + AppUpdateUtils.getAppInstalledVersionCode(this));
                bundle.putString("server_url", userModel.getSettings().getLUDO_SERVER_URL());
                startScreen(UnityPlayerActivity.class, bundle);
            }
        } catch (Exception e) {
            showCustomToast(e.getMessage());
        }
    }

    // ---- opinion

    private AlertDialog matchExpireDialog;

    /**
     * Tells the user the match has started and can no longer be entered; OK closes the screen.
     * Called on each timer tick while it holds, so it shows one dialog at a time.
     */
    public void showMatchExpireDialog() {
        // Returns while the activity finishes or while an earlier dialog is still showing; a
        // dismissed dialog is replaced with a new one.
        if (isFinishing() || (matchExpireDialog != null && matchExpireDialog.isShowing())) {
            return;
        }
        // Not cancelable, so the back key cannot close it and OK is the only way out.
        matchExpireDialog = new AlertDialog.Builder(this).setTitle("Match started")
                .setMessage("This match has started, so it can no longer be entered.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    // ---- wallet and profile

    /** The profile: the wallet ("pos" "0") and the leaderboard; another user's for a "DATA" id not ours. */
    public void gotoMyProfileActivity(Bundle bundle) {
        startScreen(MyProfileActivity.class, bundle);
    }

    /** Another user's profile, "DATA" their id: their name and image. */
    public void goToFollowingUserActivity(Bundle bundle) {
        // Opens the same screen as gotoMyProfileActivity; only the bundle differs.
        startScreen(MyProfileActivity.class, bundle);
    }

    public void gotoMoreActivity(Bundle bundle) {
        startScreen(MoreActivity.class, bundle);
    }

    /** The help desk page in the web view, titled by "DATA1". */
    public void goToHelpDeskActivity(Bundle bundle) {
        // Works on a copy, so the caller's bundle stays unchanged. A title the caller gives in
        // "DATA1" is kept, "DATA" is always replaced with WebServices.GetHelpDesk(), and a null
        // bundle is allowed.
        Bundle data = bundle == null ? new Bundle() : new Bundle(bundle);
        data.putString("DATA1", data.getString("DATA1", "Help Desk"));
        data.putString("DATA", WebServices.GetHelpDesk());
        goToWebViewActivity(data);
    }

    /** The wallet's transactions of the type in "DEFAULT_TYPE", all when absent. */
    public void goToTransactionHistoryActivity(Bundle bundle) {
        startScreen(TransactionHistoryActivity.class, bundle);
    }

    /** The withdraws from the balance in "DATA": "WINNING" or "AFFILIATE". */
    public void goToWithdrawHistoryActivity(Bundle bundle) {
        // Opens the same screen as goToTransactionHistoryActivity; the bundle decides what it
        // lists.
        startScreen(TransactionHistoryActivity.class, bundle);
    }

    public void showChooseAccountDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", "WINNING");
        // Both account dialogs use this tag; only the "DATA" balance type differs.
        ChooseWithdrawAccountDialog.getInstance(bundle).show(getFm(), "ChooseWithdrawAccountDialog");
    }

    public void showChooseAccountDialogAffiliate() {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", "AFFILIATE");
        ChooseWithdrawAccountDialog.getInstance(bundle).show(getFm(), "ChooseWithdrawAccountDialog");
    }
}
