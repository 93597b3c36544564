// Stand-in for the Firebase Database SDK's Path: keys joined by "/", d being the root.
package t5;

public class l_2 {
    public static final l_2 d = new l_2("");

    public final String path;

    public l_2(String path) {
        this.path = path;
    }

    public l_2 child(String key) {
        return new l_2(path.isEmpty() ? key : path + "/" + key);
    }
}
