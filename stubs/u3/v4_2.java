// Stand-in for the Google Mobile Ads SDK's wrapper of a native-ad loaded-listener.
package u3;

import t2.j_2;

public class v4_2 {
    public final j_2.OnLoadedListener listener;

    public v4_2(j_2.OnLoadedListener listener) {
        this.listener = listener;
    }
}
