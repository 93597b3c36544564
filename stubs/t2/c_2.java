// Stand-in for the Google Mobile Ads SDK's NativeAdOptions and its Builder.
package t2;

import r2.o_2;

public class c_2 {
    public final o_2 videoOptions;

    public c_2(o_2 videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static class a_2 {
        public o_2 videoOptions;

        public a_2 a(o_2 videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public c_2 a() {
            return new c_2(videoOptions);
        }
    }
}
