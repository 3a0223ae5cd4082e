package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON array read through org.json; failures come out as JsonException.
 */
public final class JsonArray {

    private final JSONArray array;

    JsonArray(JSONArray array) {
        this.array = array;
    }

    public int length() {
        return array.length();
    }

    public int size() {
        return array.length();
    }

    public JsonObject getObject(int index) throws JsonException {
        try {
            return new JsonObject(array.getJSONObject(index));
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    /**
     * Gives the text of any value at index, so numbers and booleans read as their text.
     */
    public String getString(int index) throws JsonException {
        try {
            return array.get(index).toString();
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }
}
