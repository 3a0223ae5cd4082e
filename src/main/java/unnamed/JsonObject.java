package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object read and written through org.json; failures come out as JsonException.
 */
public final class JsonObject {

    private final JSONObject object;

    public JsonObject() {
        object = new JSONObject();
    }

    public JsonObject(String text) throws JsonException {
        try {
            object = new JSONObject(text);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    JsonObject(JSONObject object) {
        this.object = object;
    }

    public JsonObject put(String key, String value) throws JsonException {
        return putValue(key, value);
    }

    public JsonObject put(String key, int value) throws JsonException {
        return putValue(key, new Integer(value));
    }

    public JsonObject put(String key, boolean value) throws JsonException {
        return putValue(key, new Boolean(value));
    }

    public JsonObject put(String key, double value) throws JsonException {
        return putValue(key, new Double(value));
    }

    /**
     * Gives the text of any value, so a number reads as its digits; a JSON null gives null.
     */
    public String getString(String key) throws JsonException {
        Object value = get(key);
        return value == JSONObject.NULL ? null : value.toString();
    }

    /**
     * Takes a number or numeric text.
     */
    public int getInt(String key) throws JsonException {
        try {
            return object.getInt(key);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    public boolean getBoolean(String key) throws JsonException {
        try {
            return object.getBoolean(key);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    public double getDouble(String key) throws JsonException {
        try {
            return object.getDouble(key);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    public JsonArray getArray(String key) throws JsonException {
        try {
            return new JsonArray(object.getJSONArray(key));
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    public JsonObject getObject(String key) throws JsonException {
        try {
            return new JsonObject(object.getJSONObject(key));
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    /**
     * Like getObject, but gives null where the key is absent or holds no object.
     */
    public JsonObject findObject(String key) {
        JSONObject found = object.optJSONObject(key);
        return found == null ? null : new JsonObject(found);
    }

    public boolean has(String key) {
        return object.has(key);
    }

    public boolean hasKey(String key) {
        return object.has(key);
    }

    /**
     * True where the key is absent or holds a JSON null.
     */
    public boolean isNull(String key) {
        return object.isNull(key);
    }

    public String optString(String key, String defaultValue) {
        return object.optString(key, defaultValue);
    }

    public int optInt(String key, int defaultValue) {
        return object.optInt(key, defaultValue);
    }

    public boolean optBoolean(String key, boolean defaultValue) {
        return object.optBoolean(key, defaultValue);
    }

    public String toString() {
        return object.toString();
    }

    private JsonObject putValue(String key, Object value) throws JsonException {
        try {
            object.put(key, value);
            return this;
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    private Object get(String key) throws JsonException {
        try {
            return object.get(key);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }
}
