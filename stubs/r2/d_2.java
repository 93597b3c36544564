// Stand-in for the Google Mobile Ads SDK's AdRequest and its Builder.
package r2;

public class d_2 {
    public static class a_2 {
        /** Adds a test device: test devices play no part in the stand-ins. */
        public void a(String deviceId) {
        }

        public d_2 a() {
            return new d_2();
        }
    }
}
