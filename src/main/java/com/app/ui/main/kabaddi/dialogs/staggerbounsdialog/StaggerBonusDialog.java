/*
 * Keeps the cricket stagger bonus dialog's behaviour for kabaddi; getInstance builds it with the
 * caller's bundle as its arguments.
 */
package com.app.ui.main.kabaddi.dialogs.staggerbounsdialog;

import android.os.Bundle;

/**
 * A kabaddi match contest's stagger bonus.
 */
public class StaggerBonusDialog extends com.app.ui.main.cricket.dialogs.staggerbounsdialog.StaggerBonusDialog {

    public static StaggerBonusDialog getInstance(Bundle bundle) {
        StaggerBonusDialog dialog = new StaggerBonusDialog();
        dialog.setArguments(bundle);
        return dialog;
    }
}
