// Stand-in for the Google Mobile Ads SDK's logger.
package p3;

import android.util.Log;

public class e_2 {
    private static final String TAG = "Ads";

    public static void c(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void d(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
