/*
 * Gives the app's dialogs a shared base that keeps their window size and forwards UI work to the
 * host AppBaseActivity. The window size and gravity set before the content view is built are
 * captured in onGetLayoutInflater and set again in onStart. Progress, toast, error and navigation
 * helpers forward to the host only after checking it is present, and the stricter helpers also
 * check that it is alive. Answers with code 401 or 412 go to the application instance, after any
 * progress dialog has been dismissed.
 */
package com.app.appbase;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.base.BaseFragment;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;

/**
 * Base of the app's dialogs: a titleless dialog showing getLayoutResourceId(), with
 * initializeComponent() called once its view exists; the back key and cancel go to
 * handleOnBackPress() and handleOnCancel() first, which consume them by returning true.
 */
public abstract class AppBaseDialogFragment extends DialogFragment implements View.OnClickListener,
        WebServiceResponseListener {

    /**
     * Public and per instance, so changing it on one dialog leaves the others as they are.
     */
    public String currency_symbol = "₹";
    /**
     * Compared by identity, so a new view runs initializeComponent() again, while a repeated
     * onViewCreated for the same view does not.
     */
    private View initializedView;
    /**
     * Holds {width, height, gravity}; it stays null when the window kept match_parent in both
     * directions, and onStart then changes nothing.
     */
    private int[] dialogLayout;

    public abstract int getLayoutResourceId();

    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only removes the title.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // getTheme() passes on the style chosen in onCreate.
        return new Dialog(requireContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (!handleOnBackPress()) {
                    super.onBackPressed();
                }
            }

            @Override
            public void cancel() {
                if (!handleOnCancel()) {
                    super.cancel();
                }
            }
        };
    }

    /**
     * A floating dialog's window is laid out to wrap its content when the content is set, after
     * setupDialog() ran; a size and gravity that setupDialog() gave are kept and put back. A
     * window still at its unset size (match_parent both ways) is left to wrap its content.
     */
    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        if (getDialog() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // Either dimension is enough to capture the size. For example, width WRAP_CONTENT (-2)
            // with height MATCH_PARENT (-1) is stored as {-2, -1, gravity}.
            if (params.width != WindowManager.LayoutParams.MATCH_PARENT
                    || params.height != WindowManager.LayoutParams.MATCH_PARENT) {
                dialogLayout = new int[]{params.width, params.height, params.gravity};
            }
        }
        return inflater;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The size is set again on each start, after the content has made the window wrap it.
        if (getDialog() != null && dialogLayout != null) {
            getDialog().getWindow().setLayout(dialogLayout[0], dialogLayout[1]);
            getDialog().getWindow().setGravity(dialogLayout[2]);
        }
    }

    public boolean handleOnBackPress() {
        return false;
    }

    public boolean handleOnCancel() {
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container, because the DialogFragment puts the view into its dialog
        // itself.
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (initializedView != view) {
            initializedView = view;
            initializeComponent();
        }
    }

    public void initializeComponent() {
    }

    @Override
    public void onClick(View v) {
    }

    public AppBaseActivity getAppBaseActivity() {
        return (AppBaseActivity) getActivity();
    }

    public boolean isValidActivity() {
        // Needs an attached fragment and a host that is not finishing; the helpers that show UI
        // check this first.
        return getActivity() != null && !getActivity().isFinishing() && isAdded();
    }

    public FragmentManager getChildFm() {
        return getChildFragmentManager();
    }

    public UserModel getUserModel() {
        return MyApplication.getInstance().getUserPrefs().getLoggedInUser();
    }

    public void updateUserInPrefs() {
        MyApplication.getInstance().getUserPrefs().updateLoggedInUser(getUserModel());
    }

    public WebRequestHelper getWebRequestHelper() {
        return MyApplication.getInstance().getWebRequestHelper();
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed for every answer before the code is checked, as long as a subclass override
        // calls super.
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            MyApplication.getInstance().onWebRequestResponse(webRequest);
        }
    }

    public void displayProgressBar(boolean cancelable) {
        if (isValidActivity()) {
            getAppBaseActivity().displayProgressBar(cancelable);
        }
    }

    public void dismissProgressBar() {
        // Only a host is required here, so a progress dialog can still be hidden while the
        // activity finishes.
        if (getAppBaseActivity() != null) {
            getAppBaseActivity().dismissProgressBar();
        }
    }

    public void showCustomToast(String message) {
        if (getAppBaseActivity() != null) {
            getAppBaseActivity().showCustomToast(message);
        }
    }

    public void displayErrorDialog(String message) {
        if (isValidActivity()) {
            getAppBaseActivity().displayErrorDialog(message);
        }
    }

    public void goToWebViewActivity(Bundle bundle) {
        if (isValidActivity()) {
            getAppBaseActivity().goToWebViewActivity(bundle);
        }
    }

    public void updateViewVisibitity(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public boolean isValidString(String value) {
        return value != null && !value.trim().isEmpty() && !value.trim().equalsIgnoreCase("null");
    }

    public LinearLayoutManager getVerticalLinearLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }
}
