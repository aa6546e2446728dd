/*
 * Gives the app's fragments a shared base that inflates their layout, runs their setup hook once
 * per view and routes server answers. initializeComponent() runs once for each new view, so a
 * fragment whose view is rebuilt sets itself up again. The 401 and 412 codes go to the application
 * instance, and error messages go through the host AppBaseActivity when one is attached.
 */
package com.app.appbase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.model.UserModel;
import com.app.preferences.UserPrefs;
import com.app.ui.MyApplication;
import com.base.BaseFragment;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;

/**
 * Base of the app's fragments: inflates getLayoutResourceId() and calls initializeComponent() once
 * for each new view; receives server answers and user updates like AppBaseActivity.
 */
public abstract class AppBaseFragment extends BaseFragment implements View.OnClickListener,
        WebServiceResponseListener, UserPrefs.UserPrefsListener {

    public String currency_symbol = "₹";
    /**
     * Compared by identity with each created view, so the setup hook runs once per view instance.
     */
    private View initializedView;

    public abstract int getLayoutResourceId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container, because the fragment manager adds the view itself.
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A repeated onViewCreated for the same view does not run setup twice.
        if (initializedView != view) {
            initializedView = view;
            initializeComponent();
        }
    }

    public void initializeComponent() {
    }

    /** Called by the host when this fragment's page becomes the visible one. */
    public void onPageSelected() {
    }

    @Override
    public void onClick(View v) {
    }

    public AppBaseActivity getAppBaseActivity() {
        return (AppBaseActivity) getActivity();
    }

    public boolean isFinishing() {
        // Counts as finishing when detached, when there is no activity or when the activity is
        // finishing; isValidActivity is the reverse.
        return getActivity() == null || getActivity().isFinishing() || !isAdded();
    }

    public boolean isValidActivity() {
        return !isFinishing();
    }

    public FragmentManager getChildFm() {
        return getChildFragmentManager();
    }

    public UserPrefs getUserPrefs() {
        return MyApplication.getInstance().getUserPrefs();
    }

    public UserModel getUserModel() {
        return getUserPrefs().getLoggedInUser();
    }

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
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            // Other codes are left to subclasses; an override must call super to keep this.
            MyApplication.getInstance().onWebRequestResponse(webRequest);
        }
    }

    public void showErrorMsg(String message) {
        // Without a host the message is dropped.
        if (getAppBaseActivity() != null) {
            getAppBaseActivity().showErrorMsg(message);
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

    public LinearLayoutManager getHorizentalLinearLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }
}
