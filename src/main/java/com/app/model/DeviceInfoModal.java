package com.app.model;

import android.os.Build;

import com.BuildConfig;
import com.google.gson.Gson;

/**
 * The device and app facts sent along to the board game.
 */
public class DeviceInfoModal {
    String device_model = Build.MODEL;
    String device_os = "ANDROID";
    int os_version = Build.VERSION.SDK_INT;
    String app_version = BuildConfig.VERSION_NAME;

    public String getAppInfo() {
        return "V " + app_version + " (" + BuildConfig.VERSION_CODE + ")";
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
