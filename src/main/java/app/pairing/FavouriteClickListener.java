/*
 * Flips a device's favourite flag in DeviceDatabase from a settings row. It picks the direction
 * from the current text of favouriteTitle, not from the database. It writes "true" or "false" for
 * the address at this position, shows a toast naming the label, and swaps the title so the next
 * click goes the other way.
 */
package app.pairing;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import toast.ToastMaker;

public class FavouriteClickListener implements View.OnClickListener {

    public final DeviceSettingsAdapter settings;
    public final DeviceSettingsAdapter.SettingsViewHolder holder;
    public final int position;

    public FavouriteClickListener(DeviceSettingsAdapter settings, DeviceSettingsAdapter.SettingsViewHolder holder, int position) {
        this.settings = settings;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // Text that, after trimming, is neither "Favourite" nor "Unfavourite" does nothing.
        // settings.database must already have been set by a bind.
        if (holder.favouriteTitle.getText().toString().trim().equals("Favourite")) {

            settings.database.setFavourite("true", settings.addresses.get(position));

            Log.e("Address array", String.valueOf(settings.database.countDevices()));

            ToastMaker.makeText(settings.context, settings.labels.get(position) + " Added as Favourite", Toast.LENGTH_LONG, 0).show();

            holder.favouriteTitle.setText("Unfavourite");
        }

        else if (holder.favouriteTitle.getText().toString().trim().equals("Unfavourite")) {

            settings.database.setFavourite("false", settings.addresses.get(position));

            Log.e("Address array", String.valueOf(settings.database.countDevices()));

            ToastMaker.makeText(settings.context, settings.labels.get(position) + " Added as Un-Favourite", Toast.LENGTH_LONG, 0).show();

            holder.favouriteTitle.setText("Favourite");
        }

    }
}
