/*
 * Builds a new mutable HashMap of strings holding exactly one given key and value.
 */
package kotlin.collections.unsigned;

import java.util.HashMap;

public final class MapUtils {
    /** A map holding one entry. */
    public static HashMap<String, String> hashMapOf(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
