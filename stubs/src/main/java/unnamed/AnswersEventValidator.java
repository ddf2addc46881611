// Stand-in for the crash and analytics kit library (not served here): checks event attributes.
// See README.
package unnamed;

import android.util.Log;

import java.util.Map;

public class AnswersEventValidator {

    private final int maxEntries;
    private final int maxLength;

    public AnswersEventValidator(int maxEntries, int maxLength) {
        this.maxEntries = maxEntries;
        this.maxLength = maxLength;
    }

    /** True, and logged, when the value named by what is null. */
    public boolean isNull(Object value, String what) {
        if (value == null) {
            Log.w("AnswersEventValidator", what + " must not be null");
            return true;
        }
        return false;
    }

    /** Cuts the text to the longest length an attribute may have. */
    public String limitStringLength(String value) {
        return value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    /** True when the map is full and does not hold the key yet. */
    public boolean isFullMap(Map<String, Object> map, String key) {
        if (map.size() >= maxEntries && !map.containsKey(key)) {
            Log.w("AnswersEventValidator", "too many attributes, " + key + " dropped");
            return true;
        }
        return false;
    }
}
