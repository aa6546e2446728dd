/*
 * Keeps the cricket prize breakup dialog's behaviour for soccer; getInstance builds it with the
 * caller's bundle as its arguments.
 */
package com.app.ui.main.soccer.dialogs.winnerbreakupdialog;

import android.os.Bundle;

/**
 * A soccer match contest's prize breakup.
 */
public class WinnerBreakupDialog extends com.app.ui.main.cricket.dialogs.winnerbreakupdialog.WinnerBreakupDialog {

    public static WinnerBreakupDialog getInstance(Bundle bundle) {
        WinnerBreakupDialog dialog = new WinnerBreakupDialog();
        dialog.setArguments(bundle);
        return dialog;
    }
}
