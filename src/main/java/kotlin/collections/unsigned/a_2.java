package kotlin.collections.unsigned;

import java.util.HashMap;

public final class a_2 {
    /** A map holding one entry. */
    public static HashMap<String, String> e(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
