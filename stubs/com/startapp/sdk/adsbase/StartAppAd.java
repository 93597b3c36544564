// Stand-in for the StartApp SDK's StartAppAd (interstitial): showAd shows, in a dialog, the ad view
// a run or a test put in ad, once; otherwise nothing shows.
package com.startapp.sdk.adsbase;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class StartAppAd {
    /** The ad view handed in, or null. */
    public static View ad;

    public final Context context;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void showAd() {
        if (ad != null) {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(ad);
            ad = null;
            dialog.show();
        }
    }

    /** The next ad comes from ad, so there is nothing to fetch. */
    public void loadAd() {
    }

    public void onResume() {
    }
}
