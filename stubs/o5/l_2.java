// Stand-in for the Firebase Database SDK's Query: its repo, path and parameters.
package o5;

import t5.n_2;
import y5.j_2;

public class l_2 {
    public final n_2 a;
    public final t5.l_2 b;
    public final j_2 c = new j_2();

    public l_2(n_2 repo, t5.l_2 path) {
        a = repo;
        b = path;
    }
}
