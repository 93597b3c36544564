package tasks;

import com.sytalio.autoconnect.bluetoothmanager.FavouriteActivity;

import app.pairing.FavouriteRefresher;

/**
 * Reloads the favourites after a change: the emptied list is redrawn, then read again from the
 * database.
 */
public class RefreshRunnable implements Runnable {

    @Override
    public void run() {
        FavouriteRefresher.refresh();
        ((FavouriteActivity) FavouriteActivity.currentActivity).loadFavourites();
    }
}
