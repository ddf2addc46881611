/*
 * Collects event parameters in a concurrent map, screening every key and value through the
 * validator, and renders them as JSON text.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

class EventParams {
    /**
     * ConcurrentHashMap refuses null keys and values, so anyone calling addValue directly must
     * pass non-null ones.
     */
    final Map<String, Object> params = new ConcurrentHashMap<>();
    final AnswersEventValidator validator;

    public EventParams(AnswersEventValidator validator) {
        this.validator = validator;
    }

    void addEntry(String key, String value) {
        // The entry is stored only when neither check returns true. Key and value both pass
        // through validator.limitStringLength before storing.
        if(!this.validator.isNull(key, "key") && !this.validator.isNull(value, "value")) {
            String cleanKey = this.validator.limitStringLength(key);
            String cleanValue = this.validator.limitStringLength(value);
            this.addValue(cleanKey, cleanValue);
        }
    }

    void addValue(String key, Object value) {
        // The value is stored only when isFullMap returns false. Otherwise it is dropped with no
        // signal to the caller.
        if(!this.validator.isFullMap(this.params, key)) {
            this.params.put(key, value);
        }

    }

    @Override
    public String toString() {
        // Serialises a snapshot of the current entries as one JSON object.
        return (new JSONObject(this.params)).toString();
    }
}
