// Stand-in for the Google Mobile Ads SDK's wrapper of an AdListener.
package u3;

import r2.b_2;

public class lf2 {
    public final b_2 listener;

    public lf2(b_2 listener) {
        this.listener = listener;
    }
}
