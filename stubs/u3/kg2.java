// Stand-in for the Google Mobile Ads SDK's client registry: j.b makes AdLoader builders.
package u3;

import android.content.Context;

public class kg2 {
    public static final kg2 j = new kg2();

    public final Builders b = new Builders();

    public static class Builders {
        public sg2 a(Context context, String adUnitId, qa adapterCreator) {
            return new sg2(adUnitId);
        }
    }
}
