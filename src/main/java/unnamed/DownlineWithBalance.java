/*
 * Builds DownlineWithBalance objects from the Data array of a JSON response, one per element in
 * order, each holding an id, username, name and numeric balance. parseAll is where the fields are
 * set; the getters and toString just read them.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downline user with balance parsed from the Data array.
 * Fields: UserId, Username, Name, Balance.
 */
public final class DownlineWithBalance {
    private String userId;
    private String username;
    private String name;
    private double balance;

    /**
     * All four keys are required in every element. One bad element, or a Balance that cannot be
     * read as a number, makes the whole result an empty array, so an empty return does not mean
     * the server sent no users.
     */
    public static DownlineWithBalance[] parseAll(JSONObject root) {
        try {
            if (!root.has("Data")) return new DownlineWithBalance[0];
            JSONArray data = root.getJSONArray("Data");
            if (data == null) return new DownlineWithBalance[0];
            DownlineWithBalance[] out = new DownlineWithBalance[data.length()];
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                DownlineWithBalance m = new DownlineWithBalance();
                m.username = o.getString("Username");
                m.name = o.getString("Name");
                m.userId = o.getString("UserId");
                m.balance = o.getDouble("Balance");
                out[i] = m;
            }
            return out;
        } catch (Exception e) {
            return new DownlineWithBalance[0];
        }
    }

    public String toString() {
        return "DownlineWithBalance{" +
                "UserId=" + userId +
                ", Username=" + username +
                ", Name=" + name +
                ", Balance=" + balance +
                '}';
    }

    public String getUserId() { return userId; }
    public String getUsername() { return username; }
    public String getName() { return name; }
    public double getBalance() { return balance; }
}
