/*
 * Collects name/value status pairs from Data.UserStatuses in a JSON response: parseAll walks the
 * array and hands each entry to parseOne, then copies the gathered Vector into an array.
 */
package unnamed;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single user status entry.
 * Top-level response: { "Data": { "UserStatuses": [ ... ] }, ... }
 */
public final class UserStatus {
    public String name;
    public String value;

    /**
     * Unlike the Data-array parsers, this keeps entries parsed before a failure: if the third
     * element is not an object, the first two are returned. A missing Data or UserStatuses gives
     * an empty array, never null.
     */
    public static UserStatus[] parseAll(JSONObject root) {
        Vector modelList = new Vector();
        try {
            // Data.UserStatuses
            JSONObject data = null;
            if (root.has("Data")) {
                data = root.getJSONObject("Data");
                if (data.has("UserStatuses")) {
                    JSONArray statusesArray = data.getJSONArray("UserStatuses");
                    for (int i = 0; i < statusesArray.length(); i++) {
                        JSONObject statusObject = statusesArray.getJSONObject(i);
                        modelList.addElement(parseOne(statusObject));
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("StatusModel parsing from Data failed: " + e.getMessage());
        }

        UserStatus[] result = new UserStatus[modelList.size()];
        for (int i = 0; i < modelList.size(); i++) {
            result[i] = (UserStatus) modelList.elementAt(i);
        }
        return result;
    }

    private static UserStatus parseOne(JSONObject statusObject) {
        UserStatus m = new UserStatus();
        try {
            // Missing keys become empty strings. If reading a key throws, that field and any after
            // it stay null, but the entry is still returned rather than dropped.
            m.name = statusObject.has("Name") ? statusObject.getString("Name") : "";
            m.value = statusObject.has("Value") ? statusObject.getString("Value") : "";
        } catch (Exception e) {
            System.out.println("StatusModel parse error: " + e.getMessage());
        }
        return m;
    }
}
