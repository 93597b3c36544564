// Stand-in for the StartApp SDK's Banner: an empty frame, as nothing hands it an ad.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context) {
        super(context);
    }
}
