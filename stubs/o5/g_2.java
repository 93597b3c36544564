// Stand-in for the Firebase Database SDK's FirebaseDatabase: an in-memory tree of nested maps that
// a run or a test writes by path with put.
package o5;

import java.util.HashMap;
import java.util.Map;

import h5.c_2;
import t5.n_2;

public class g_2 {
    public static final Map<String, Object> tree = new HashMap<>();

    public n_2 c;

    public static g_2 a(c_2 app, String url) {
        return new g_2();
    }

    /** Makes the repo on first use. */
    public void a() {
        if (c == null) {
            c = new n_2();
        }
    }

    /** Writes value at a path of keys joined by "/", e.g. put("user/isAdmobEnable", 1). */
    @SuppressWarnings("unchecked")
    public static void put(String path, Object value) {
        Map<String, Object> node = tree;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            node = (Map<String, Object>) node.computeIfAbsent(keys[i], key -> new HashMap<String, Object>());
        }
        node.put(keys[keys.length - 1], value);
    }

    /** The value at path, or null when there is none. */
    public static Object get(String path) {
        Object node = tree;
        for (String key : path.split("/")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }
}
