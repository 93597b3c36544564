/*
 * Asks for confirmation in a MaterialDialog before removing a favourite. OK sets the favourite
 * flag to "false" for the address at this position in adapter.favourites, clears
 * FavouriteActivity.devices, and posts a RefreshRunnable one second later on the current thread's
 * looper. The other button only dismisses the dialog.
 */
package app.pairing;

import android.os.Handler;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sytalio.autoconnect.bluetoothmanager.FavouriteActivity;
import tasks.RefreshRunnable;

public class UnfavouriteClickListener implements View.OnClickListener {

    public final FavouriteAdapter adapter;
    public final int position;

    public UnfavouriteClickListener(FavouriteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        new MaterialDialog.Builder(adapter.context)
                .title("Un-Favourite")
                .content("Are you sure want to un-favourite Device")
                .positiveText("OK")
                .negativeText("CANCEL")
                .onAny(new MaterialDialog.SingleButtonCallback() {

            public void onClick(MaterialDialog dialog, DialogAction dialogAction) {

                // onAny is called for either button, so the positive action is checked here.
                if (dialogAction == DialogAction.POSITIVE) {

                    adapter.database.setFavourite("false", adapter.favourites.get(position).address);

                    FavouriteActivity.devices.clear();

                    new Handler().postDelayed(new RefreshRunnable(), 1000);
                } else {
                    dialog.dismiss();
                }
            }
        }).show();
    }
}
