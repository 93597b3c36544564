package com.sytalio.autoconnect.bluetoothmanager.listeners;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the exit dialog: closes the dialog only.
 */
public class CancelClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public CancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
