/*
 * Sets up the app-wide helpers when the process starts and runs a one-second tick on the main
 * thread. Each tick moves the server clock on and tells the timer listeners. The class also keeps
 * the custom icon from answers with request id 201. It stores small choices (the last board game,
 * the quotation settings, the device id) through UserPrefs. getInstance and every helper that uses
 * userPrefs depend on onCreate having run first.
 */
package com.app.ui;

import android.os.Handler;
import android.os.Looper;

import com.app.appbase.AppBaseApplication;
import com.app.model.CustomIconModel;
import com.app.model.DeviceInfoModal;
import com.app.model.GameModel;
import com.app.model.MatchModel;
import com.app.model.QuotationDontShowModel;
import com.app.model.webresponsemodel.CustomIconResponseModel;
import com.app.preferences.UserPrefs;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The app: the user prefs, the web request helper, the match timer that ticks each second and
 * moves the server date on, and the selections that screens share.
 */
public class MyApplication extends AppBaseApplication {

    private static final String KEY_BOARD_GAME = "previous_board_game_id";
    private static final String KEY_QUOTATION = "quotation_dont_show";
    private static final String KEY_DEVICE_ID = "device_id";

    private static MyApplication instance;

    private UserPrefs userPrefs;
    private WebRequestHelper webRequestHelper;
    private CustomIconModel customIconModel;
    private QuotationDontShowModel quotationDontShowModel;
    private MatchModel selectedMatch;

    /**
     * Starts from the device clock in epoch seconds until setServerDate supplies the server's
     * value. Each tick then adds one; for example, after setServerDate(1000) and three ticks,
     * getServerDate returns 1003.
     */
    private long serverDate = System.currentTimeMillis() / 1000;
    private final List<MatchTimerListener> matchTimerListeners = new ArrayList<>();
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper, so listeners are always told on the main thread. It posts itself
     * again after each run, so it keeps ticking for the life of the process.
     */
    private final Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            serverDate++;
            // The loop runs over a copy, so a listener can remove itself inside onMatchTimeUpdate
            // without breaking the loop.
            for (MatchTimerListener listener : new ArrayList<>(matchTimerListeners)) {
                listener.onMatchTimeUpdate();
            }
            timerHandler.postDelayed(this, 1000);
        }
    };

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the other fields, so later code can reach the application through
        // getInstance; before this point getInstance returns null.
        instance = this;
        userPrefs = new UserPrefs(this);
        webRequestHelper = new WebRequestHelper();
        // The first tick comes one second after start, and each later tick is posted by the
        // Runnable itself.
        timerHandler.postDelayed(timerTick, 1000);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // Only answers with id 201 are treated as the custom icon. A null answer or an error
        // answer leaves the previous icon in place.
        if (webRequest.getWebRequestId() == 201) {
            CustomIconResponseModel responseModel = webRequest.getResponsePojo(CustomIconResponseModel.class);
            if (responseModel != null && !responseModel.isError()) {
                customIconModel = responseModel.getData();
            }
        }
    }

    public UserPrefs getUserPrefs() {
        return userPrefs;
    }

    public WebRequestHelper getWebRequestHelper() {
        return webRequestHelper;
    }

    public CustomIconModel getCustomIconModel() {
        return customIconModel;
    }

    public void addMatchTimerListener(MatchTimerListener listener) {
        if (!matchTimerListeners.contains(listener)) {
            matchTimerListeners.add(listener);
        }
    }

    public void removeMatchTimerListener(MatchTimerListener listener) {
        matchTimerListeners.remove(listener);
    }

    /** The server's clock in epoch seconds, as its last answer gave it; the timer moves it on. */
    public long getServerDate() {
        return serverDate;
    }

    public void setServerDate(long serverDate) {
        this.serverDate = serverDate;
    }

    /** The board game selected last time, -1 when none was. */
    public long getPreviousSelectedBoardGameId() {
        return userPrefs.getLong(KEY_BOARD_GAME, -1);
    }

    public void setCurrentBoardGame(GameModel gameModel) {
        // Saves the game's id under the key that getPreviousSelectedBoardGameId reads; gameModel
        // must not be null.
        userPrefs.saveLong(KEY_BOARD_GAME, gameModel.getId());
    }

    public QuotationDontShowModel getQuotationDontShowModel() {
        // Loads the model from the prefs once, or falls back to a new model. Callers therefore
        // always get one shared, non-null object that they can change and then save with
        // updateQuotationDontShowInPrefs.
        if (quotationDontShowModel == null) {
            quotationDontShowModel = userPrefs.getObject(KEY_QUOTATION, QuotationDontShowModel.class);
            if (quotationDontShowModel == null) {
                quotationDontShowModel = new QuotationDontShowModel();
            }
        }
        return quotationDontShowModel;
    }

    public void updateQuotationDontShowInPrefs() {
        // Writes the in-memory model, so changes made to it are kept only after this call.
        userPrefs.saveObject(KEY_QUOTATION, getQuotationDontShowModel());
    }

    public MatchModel getSelectedMatch() {
        return selectedMatch;
    }

    public void setSelectedMatch(MatchModel selectedMatch) {
        this.selectedMatch = selectedMatch;
    }

    /** Play Store builds leave out opinion trading; this build (flavour "dev") is not one. */
    public boolean isPlayStoreAPK() {
        return false;
    }

    /** The picture shown over an empty list of contests. */
    public int getNoDataImageForGame() {
        return com.R.drawable.no_data_contest;
    }

    /** A device id made once and kept in the prefs. */
    public String getDeviceId_2() {
        // The id is stored as a Gson JSON string, so it is read back through getObject. The first
        // call creates a random UUID, and later calls return that same id for as long as the prefs
        // keep it.
        String id = userPrefs.getObject(KEY_DEVICE_ID, String.class);
        if (id == null) {
            id = UUID.randomUUID().toString();
            userPrefs.saveObject(KEY_DEVICE_ID, id);
        }
        return id;
    }

    public DeviceInfoModal getDeviceInfoModal() {
        // Builds a new model with the no-argument constructor on every call.
        return new DeviceInfoModal();
    }
}
