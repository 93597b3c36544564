// Stand-in for the Firebase SDK's FirebaseApp: the one app, which exists once initializeApp ran.
package h5;

import android.content.Context;

public class c_2 {
    /** The initialised app, or null before initializeApp. */
    public static c_2 instance;

    public final Options c = new Options();

    public static c_2 initializeApp(Context context) {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    public static c_2 e() {
        return instance;
    }

    /** Checks that the app is usable: an in-memory app always is. */
    public void a() {
    }

    public static class Options {
        /** Database URL: none, the in-memory tree of o5.g_2 is the only database. */
        public String c;
    }
}
