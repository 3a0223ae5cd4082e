/*
 * Turns a JSON response whose Data array holds user records into an array of DownlineUser objects,
 * one per element and in the same order. parseAll fills the fields directly, and the getters and
 * toString only read them afterwards. A failure on any single element makes the whole call return
 * an empty array.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downline user entry parsed from the Data array.
 * Fields: Username, DrawFormat, PhoneNumber, Name, BetMethod, Status, BetType, BoxFormat, UserId.
 */
public final class DownlineUser {
    private String username;
    private String drawFormat;
    private String phoneNumber;
    private String name;
    private String betMethod;
    private String status;
    private String betType;
    private String boxFormat;
    private String userId;

    /**
     * Returns an empty array when Data is absent. It also returns one when any element lacks a
     * required key or is not an object, because the catch below throws away entries already
     * parsed. For example, a three-element array whose second item has no Username yields length
     * 0, not 1.
     */
    public static DownlineUser[] parseAll(JSONObject root) {
        try {
            if (!root.has("Data")) return new DownlineUser[0];
            JSONArray data = root.getJSONArray("Data");
            if (data == null) return new DownlineUser[0];
            DownlineUser[] out = new DownlineUser[data.length()];
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                DownlineUser m = new DownlineUser();
                m.username = o.getString("Username");
                m.drawFormat = o.getString("DrawFormat");
                // isNull is true both for a JSON null and for a missing key, so PhoneNumber is the
                // only optional field here; every other key must be present in each element.
                m.phoneNumber = o.isNull("PhoneNumber") ? null : o.getString("PhoneNumber");
                m.name = o.getString("Name");
                m.betMethod = o.getString("BetMethod");
                m.status = o.getString("Status");
                m.betType = o.getString("BetType");
                m.boxFormat = o.getString("BoxFormat");
                m.userId = o.getString("UserId");
                out[i] = m;
            }
            return out;
        } catch (Exception e) {
            return new DownlineUser[0];
        }
    }

    public String toString() {
        return "DownlineUser{" +
                "Username=" + username +
                ", DrawFormat=" + drawFormat +
                ", PhoneNumber=" + phoneNumber +
                ", Name=" + name +
                ", BetMethod=" + betMethod +
                ", Status=" + status +
                ", BetType=" + betType +
                ", BoxFormat=" + boxFormat +
                ", UserId=" + userId +
                '}';
    }

    public String getUsername() { return username; }
    public String getName() { return name; }
    public String getBetMethod() { return betMethod; }
    public String getStatus() { return status; }
    public String getBetType() { return betType; }
    public String getBoxFormat() { return boxFormat; }
    public String getUserId() { return userId; }
}
