/*
 * Toggles a paired device's favourite flag from its settings row, using the label text as the
 * current state, where "Favourite" means the device is not yet a favourite.
 */
package app.pairing;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import toast.ToastMaker;

public class FavouriteToggleListener implements View.OnClickListener
{
    public final SettingsAdapter adapter;
    public final SettingsAdapter.SettingsViewHolder holder;
    public final int position;

    public FavouriteToggleListener(final SettingsAdapter adapter, final SettingsAdapter.SettingsViewHolder holder, int position)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        // The trimmed label is compared exactly; storing "true" flips the label to "Unfavourite",
        // so the next click takes the other branch. A label matching neither word leaves both
        // database and label unchanged.
        if (holder.favouriteLabel.getText().toString().trim().equals("Favourite"))
        {
            // The address comes from the adapter's list at the position captured when the row was
            // bound.
            adapter.database.setFavourite("true",adapter.addresses.get(position));
            Log.e("Address array", String.valueOf(adapter.database.getAddresses()));
            ToastMaker.makeText(adapter.context, adapter.names.get(position) + " Added as Favourite", Toast.LENGTH_LONG, 0)
                    .show();
            holder.favouriteLabel.setText("Unfavourite");
        }
        else if (holder.favouriteLabel.getText().toString().trim().equals("Unfavourite"))
        {
            adapter.database.setFavourite("false",adapter.addresses.get(position));
            Log.e("Address array", String.valueOf(adapter.database.getAddresses()));
            ToastMaker.makeText(adapter.context, adapter.names.get(position) + " Added as Un-Favourite", Toast.LENGTH_LONG, 0)
                    .show();
            holder.favouriteLabel.setText("Favourite");
        }
    }
}
