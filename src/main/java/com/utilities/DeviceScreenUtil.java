package com.utilities;

import android.util.DisplayMetrics;

import com.app.ui.MyApplication;

/**
 * The screen's size in pixels, and sizes derived from it.
 */
public class DeviceScreenUtil {

    private static DeviceScreenUtil instance;

    public static DeviceScreenUtil getInstance() {
        if (instance == null) {
            instance = new DeviceScreenUtil();
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        return MyApplication.getInstance().getResources().getDisplayMetrics();
    }

    public int getWidth() {
        return metrics().widthPixels;
    }

    public int getHeight() {
        return metrics().heightPixels;
    }

    /** That fraction of the screen's width, e.g. 1.0f for all of it. */
    public int getWidth(float fraction) {
        return Math.round(getWidth() * fraction);
    }

    public int getHeight(float fraction) {
        return Math.round(getHeight() * fraction);
    }

    public int convertDpToPixel(float dp) {
        return Math.round(dp * metrics().density);
    }
}
