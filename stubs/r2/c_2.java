// Stand-in for the Google Mobile Ads SDK's AdLoader (native ads): a load delivers the native ad
// that a run or a test put in ads for the builder's ad unit, else reports a failure (no fill).
package r2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import t2.j_2;
import u3.sg2;

public class c_2 {
    /** Native ads handed in, by ad unit id. */
    public static final Map<String, j_2> ads = new HashMap<>();

    public final sg2 builder;

    public c_2(Context context, sg2 builder) {
        this.builder = builder;
    }

    public void a(d_2 request) {
        j_2 ad = ads.get(builder.adUnitId);
        if (ad != null) {
            builder.loadedListener.listener.onLoaded(ad);
        } else {
            builder.adListener.listener.a(i_2.ERROR_CODE_NO_FILL);
        }
    }
}
