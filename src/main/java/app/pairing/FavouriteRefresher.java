package app.pairing;

import com.sytalio.autoconnect.bluetoothmanager.FavouriteActivity;

/**
 * Redraws the favourites list after its rows changed.
 */
public class FavouriteRefresher {

    public static void refresh() {
        FavouriteActivity.adapter.notifyDataSetChanged();
    }
}
