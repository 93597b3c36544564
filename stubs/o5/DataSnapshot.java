// Stand-in for the Firebase Database SDK's DataSnapshot: a value of the tree with child lookup.
package o5;

import java.util.Map;

public class DataSnapshot {
    public final Object value;

    public DataSnapshot(Object value) {
        this.value = value;
    }

    /** The child named key; its value is null when there is none. */
    public DataSnapshot child(String key) {
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(key) : null);
    }

    public <T> T getValue(Class<T> type) {
        return type.cast(value);
    }
}
