/*
 * Wraps a parsed JSON value so members can be chained with get: text that fails to parse, a
 * non-object value or a missing key all give a reader over null.
 */
package json;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads one JSON value; members are reached with get, and a missing member reads as null.
 */
public class JsonReader {

    public final Object value;

    public JsonReader(String json) {
        this(parse(json));
    }

    private JsonReader(Object value) {
        this.value = value;
    }

    private static Object parse(String json) {
        try {
            return new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            return null;
        }
    }

    public JsonReader get(String key) {
        return new JsonReader(value instanceof JSONObject ? ((JSONObject) value).opt(key) : (Object) null);
    }

    public Object getValue() {
        return value;
    }

    /**
     * True both for a missing member and for an explicit JSON null.
     */
    public boolean isNull() {
        return value == null || value == JSONObject.NULL;
    }
}
