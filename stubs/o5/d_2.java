// Stand-in for the Firebase Database SDK's DatabaseReference: a query on one path.
package o5;

import t5.n_2;

public class d_2 extends l_2 {
    public d_2(n_2 repo, t5.l_2 path) {
        super(repo, path);
    }

    /** The reference to the child named key. */
    public d_2 a(String key) {
        return new d_2(a, b.child(key));
    }
}
