// Stand-in for the Firebase SDK's FirebaseAnalytics: the app only gets an instance; nothing is logged.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }
}
