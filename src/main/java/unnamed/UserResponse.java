/*
 * Maps a user profile JSON object onto one UserResponse through the static parse method and
 * renders it back as text with toString. Most fields are private and set only by parse. Outside
 * code can read and change only the public fields (name, username, currency, betType, id,
 * voidSingleNumber, hasDownline); the rest appear only in toString.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserResponse {
    private boolean share;
    private boolean useBackendSms;
    private String drawFormat;
    private String[] availableBetTypes;
    public boolean voidSingleNumber;
    private boolean multiTransfer;
    private String role;
    public String name;
    public String username;
    public String currency;
    private String betMethod;
    private String smsService;
    private boolean bet;
    private int outstanding;
    private int creditLimit;
    private int credit;
    private String phone;
    public String betType;
    private String status;
    private String boxFormat;
    public String id;
    private boolean fight;
    private int httpCode;
    private String email;
    public boolean hasDownline;

    /**
     * Unlike the list parsers, any missing or mistyped key throws JSONException to the caller.
     * Only Phone and Email may be JSON null.
     */
    public static UserResponse parse(JSONObject json) throws JSONException {
        UserResponse userResponse = new UserResponse();
        userResponse.share = json.getBoolean("Share");
        userResponse.useBackendSms = json.getBoolean("UseBackendSms");
        userResponse.drawFormat = json.getString("DrawFormat");
        // The bet types are copied into a plain String array in server order; an empty JSON array
        // gives a zero-length array, not null.
        JSONArray arrayBetTypes = json.getJSONArray("AvailableBetTypes");
        userResponse.availableBetTypes = new String[arrayBetTypes.length()];
        for (int i = 0; i < arrayBetTypes.length(); i++) {
            userResponse.availableBetTypes[i] = arrayBetTypes.getString(i);
        }
        userResponse.voidSingleNumber = json.getBoolean("VoidSingleNumber");
        userResponse.multiTransfer = json.getBoolean("MultiTransfer");
        userResponse.role = json.getString("Role");
        userResponse.name = json.getString("Name");
        userResponse.username = json.getString("Username");
        userResponse.currency = json.getString("Currency");
        userResponse.betMethod = json.getString("BetMethod");
        userResponse.smsService = json.getString("SmsService");
        userResponse.bet = json.getBoolean("Bet");
        // These three amounts are read with getInt, so a fractional value is truncated toward
        // zero; for example, 12.5 becomes 12.
        userResponse.outstanding = json.getInt("Outstanding");
        userResponse.creditLimit = json.getInt("CreditLimit");
        userResponse.credit = json.getInt("Credit");
        // isNull is also true for a missing key, so Phone, like Email below, may be absent
        // entirely, not only JSON null.
        userResponse.phone = json.isNull("Phone") ? null : json.getString("Phone");
        userResponse.betType = json.getString("BetType");
        userResponse.status = json.getString("Status");
        userResponse.boxFormat = json.getString("BoxFormat");
        userResponse.id = json.getString("Id");
        userResponse.fight = json.getBoolean("Fight");
        // This key is lowercase httpcode, unlike the capitalised keys around it. Lookups are
        // case-sensitive, so a response sending HttpCode would make parse throw.
        userResponse.httpCode = json.getInt("httpcode");
        userResponse.email = json.isNull("Email") ? null : json.getString("Email");
        userResponse.hasDownline = json.getBoolean("HasDownline");
        return userResponse;
    }

    /**
     * Builds a single line with the keys in the same order parse reads them. Values are appended
     * as they are, so a null Phone or Email prints as the word null.
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer("UserResponse{");
        stringBuffer.append("Share=").append(this.share).append(", ");
        stringBuffer.append("UseBackendSms=").append(this.useBackendSms).append(", ");
        stringBuffer.append("DrawFormat=").append(this.drawFormat).append(", ");
        stringBuffer.append("AvailableBetTypes=");
        // Bet types are joined with commas and no brackets, so A and B print as A,B. The null
        // check covers an instance created without parse, which then prints nothing for this
        // field.
        for (int i = 0; this.availableBetTypes != null && i < this.availableBetTypes.length; i++) {
            stringBuffer.append(i > 0 ? "," : "").append(this.availableBetTypes[i]);
        }
        stringBuffer.append(", ");
        stringBuffer.append("VoidSingleNumber=").append(this.voidSingleNumber).append(", ");
        stringBuffer.append("MultiTransfer=").append(this.multiTransfer).append(", ");
        stringBuffer.append("Role=").append(this.role).append(", ");
        stringBuffer.append("Name=").append(this.name).append(", ");
        stringBuffer.append("Username=").append(this.username).append(", ");
        stringBuffer.append("Currency=").append(this.currency).append(", ");
        stringBuffer.append("BetMethod=").append(this.betMethod).append(", ");
        stringBuffer.append("SmsService=").append(this.smsService).append(", ");
        stringBuffer.append("Bet=").append(this.bet).append(", ");
        stringBuffer.append("Outstanding=").append(this.outstanding).append(", ");
        stringBuffer.append("CreditLimit=").append(this.creditLimit).append(", ");
        stringBuffer.append("Credit=").append(this.credit).append(", ");
        stringBuffer.append("Phone=").append(this.phone).append(", ");
        stringBuffer.append("BetType=").append(this.betType).append(", ");
        stringBuffer.append("Status=").append(this.status).append(", ");
        stringBuffer.append("BoxFormat=").append(this.boxFormat).append(", ");
        stringBuffer.append("Id=").append(this.id).append(", ");
        stringBuffer.append("Fight=").append(this.fight).append(", ");
        stringBuffer.append("httpcode=").append(this.httpCode).append(", ");
        stringBuffer.append("Email=").append(this.email).append(", ");
        stringBuffer.append("HasDownline=").append(this.hasDownline).append("}");
        return stringBuffer.toString();
    }
}
