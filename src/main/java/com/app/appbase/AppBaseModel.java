package com.app.appbase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the app's models: the formatting helpers they share. Dates and times are epoch seconds.
 */
public class AppBaseModel {

    /** Two decimals, e.g. 12.5 gives "12.50"; callers strip a trailing ".00". */
    public String getValidDecimalFormat(double value) {
        return String.format(Locale.ENGLISH, "%.2f", value);
    }

    /** Up to two decimals without trailing zeros, e.g. 12.50 gives "12.5" and 3.00 gives "3". */
    public String getFormattedStringWithoutZero(float value) {
        return getValidDecimalFormat(value).replaceAll("\\.?0+$", "");
    }

    public String getValidString(String value) {
        return value == null ? "" : value;
    }

    public String getFormatedDateString(String pattern, long timeSeconds) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(timeSeconds * 1000));
    }

    /** A duration under a day, e.g. 3661 seconds gives "01h 01m 01s" (without seconds: "01h 01m"). */
    public String getValidTimeText(long seconds, boolean withSeconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        String text = String.format(Locale.ENGLISH, "%02dh %02dm", hours, minutes);
        if (withSeconds) {
            text += String.format(Locale.ENGLISH, " %02ds", seconds % 60);
        }
        return text;
    }
}
