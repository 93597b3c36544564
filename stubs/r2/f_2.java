// Stand-in for the Google Mobile Ads SDK's AdView (banner): a load shows the text that a run or a
// test put in ads for its ad unit, and nothing when there is none.
package r2;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class f_2 extends FrameLayout {
    /** Banner texts handed in, by ad unit id. */
    public static final Map<String, String> ads = new HashMap<>();

    public String adUnitId;
    public e_2 adSize;

    public f_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(e_2 adSize) {
        this.adSize = adSize;
    }

    public void a(d_2 request) {
        String text = ads.get(adUnitId);
        if (text != null) {
            TextView ad = new TextView(getContext());
            ad.setText(text);
            addView(ad);
        }
    }
}
