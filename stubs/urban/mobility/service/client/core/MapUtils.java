// Stand-in for HERE's transit backend client (outside code that no registry serves): map helpers.
package urban.mobility.service.client.core;

import java.util.Map;

public class MapUtils {
    /** The first key that maps to the value, or null. */
    public static <K, V> K getKeyForValue(Map<K, V> map, V value) {
        for (Map.Entry<K, V> entry : map.entrySet()) {
            if (entry.getValue() == value || entry.getValue() != null && entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return null;
    }
}
