// Stand-in for the Firebase Database SDK's QuerySpec: a path with its query parameters.
package y5;

import t5.l_2;

public class k_2 {
    public final l_2 path;
    public final j_2 params;

    public k_2(l_2 path, j_2 params) {
        this.path = path;
        this.params = params;
    }
}
