// Stand-in for the push SDK's entry class: the init builder takes the app's settings and, as no
// push service runs here, does nothing with them.
package d7;

import android.content.Context;

public class s1_2 {
    public enum p_2 { Notification }

    public static h_2 d(Context context) {
        return new h_2();
    }

    public static class h_2 {
        public void a(boolean value) {
        }

        public void a(p_2 displayOption) {
        }

        public void b(boolean value) {
        }

        public void c(boolean value) {
        }

        public void a() {
        }
    }
}
