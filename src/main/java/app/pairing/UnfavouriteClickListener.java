package app.pairing;

import android.os.Handler;
import android.view.View;

import com.sytalio.autoconnect.bluetoothmanager.FavouriteActivity;
import tasks.RefreshRunnable;

/**
 * Asks for confirmation before clearing a device's favourite flag.
 */
public class UnfavouriteClickListener implements View.OnClickListener {

    public final FavouriteAdapter adapter;
    public final int position;

    public UnfavouriteClickListener(FavouriteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        c1.g_2.a_2 builder = new c1.g_2.a_2(adapter.context);
        builder.b = "Un-Favourite";
        if (builder.s != null) {
            throw new IllegalStateException("You cannot set content() when you're using a custom view.");
        }
        builder.k = "Are you sure want to un-favourite Device";
        builder.m = "OK";
        builder.o = "CANCEL";
        builder.D = new c1.g_2.j_2() {

            public void a(c1.g_2 dialog, c1.b_2 dialogAction) {

                // Only the POSITIVE action changes anything. The list is emptied at once and
                // RefreshRunnable runs 1000 ms later.
                if (dialogAction.name().equals("POSITIVE")) {

                    adapter.database.setFavourite("false", adapter.favourites.get(position).favouriteAddress);

                    FavouriteActivity.devices.clear();

                    new Handler().postDelayed(new RefreshRunnable(), 1000);
                } else {
                    dialog.dismiss();
                }
            }
        };

        c1.g_2 dialog2 = new c1.g_2(builder);

        dialog2.show();
    }
}
