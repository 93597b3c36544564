// Stand-in for the Google Mobile Ads SDK's native ad: built from the assets a run or a test gives
// it; a null asset is one the ad does not have.
package u3;

import android.graphics.drawable.Drawable;

import t2.j_2;

public class k4_2 extends j_2 {
    public String headline, body, callToAction, price, store, advertiser;
    public Double starRating;
    /** The icon, or null. */
    public Image c;

    @Override
    public String e() {
        return headline;
    }

    @Override
    public String c() {
        return body;
    }

    @Override
    public String d() {
        return callToAction;
    }

    @Override
    public String f() {
        return price;
    }

    @Override
    public String h() {
        return store;
    }

    @Override
    public Double g() {
        return starRating;
    }

    @Override
    public String b() {
        return advertiser;
    }

    public static class Image {
        public final Drawable b;

        public Image(Drawable drawable) {
            b = drawable;
        }
    }
}
