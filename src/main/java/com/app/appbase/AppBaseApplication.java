package com.app.appbase;

import android.app.Application;
import android.widget.Toast;

import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;

/**
 * Base of the app's Application. Screens hand it every answer; it deals with the 401 (not
 * signed in) and 412 (refused) answers that the screens leave alone.
 */
public class AppBaseApplication extends Application implements WebServiceResponseListener {

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            AppBaseResponseModel responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
            if (responseModel != null && responseModel.getMessage() != null) {
                Toast.makeText(this, responseModel.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
