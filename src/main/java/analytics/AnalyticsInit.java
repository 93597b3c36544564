package analytics;

import android.content.Context;

import h5.c_2;

/**
 * Initialises the Firebase app that SplashActivity reads its database through.
 */
public class AnalyticsInit {
    public static void init(Context context) {
        c_2.initializeApp(context);
    }
}
