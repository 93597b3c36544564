// Stand-in for the Google Mobile Ads SDK's InterstitialAd. Setting the listener loads the ad unit:
// it is loaded only when a run or a test put the unit in ready, else the load fails (no fill).
// Showing a loaded ad closes it at once, through the listener's a().
package r2;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class i_2 {
    /** Ad unit ids whose interstitial is ready to load. */
    public static final Set<String> ready = new HashSet<>();

    public static final int ERROR_CODE_NO_FILL = 3;

    public final Ad a = new Ad();
    public String adUnitId;
    public b_2 listener;

    public i_2(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(b_2 listener) {
        this.listener = listener;
        a.loaded = ready.contains(adUnitId);
        if (!a.loaded) {
            listener.a(ERROR_CODE_NO_FILL);
        }
    }

    public class Ad {
        public boolean loaded;

        public boolean b() {
            return loaded;
        }

        public void c() {
            if (loaded) {
                loaded = false;
                listener.a();
            }
        }
    }
}
