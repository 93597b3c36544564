// Stand-in for the Google Mobile Ads SDK's wrapper of native ad options.
package u3;

import t2.c_2;

public class b2_2 {
    public final c_2 options;

    public b2_2(c_2 options) {
        this.options = options;
    }
}
