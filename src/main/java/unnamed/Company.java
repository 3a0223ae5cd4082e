/*
 * Builds company records from a server JSON reply. parseCompanies turns each element of the "Data"
 * array into an immutable Company, which exposes only its ID, its sequence number and a text form.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Company {
    private String companyId;
    private String companyName;
    private String companyImage;
    private int companySeq;

    /**
     * Private, so parseCompanies is the only way to create one.
     */
    private Company(String companyId, String companyName, String companyImage, int companySeq) {
        this.companyId = companyId;
        this.companyName = companyName;
        this.companyImage = companyImage;
        this.companySeq = companySeq;
    }

    // Getters
    public final String getCompanyId() { return companyId; }
    
    public final int getCompanySeq() { return companySeq; }
    
    public final String toString() {
        return "Company [companyId=" + companyId + ", companyName=" + companyName +
                ", companyImage=" + companyImage + ", CompanySeq=" + companySeq + "]";
    }

    /**
     * Returns an empty array on JSONException, while other exceptions propagate. The order of
     * "Data" is kept.
     */
    public static Company[] parseCompanies(JSONObject jsonRoot) {
        try {
            JSONArray dataArray = jsonRoot.getJSONArray("Data");
            // The array is sized from Data's length up front, so each result slot lines up with
            // its input position.
            Company[] result = new Company[dataArray.length()];

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject obj = dataArray.getJSONObject(i);

                // CompanyId, CompanyName and CompanySeq must be present, or a JSONException
                // empties the whole result. CompanyImage may be absent or JSON null, and then
                // becomes null.
                String companyId = obj.getString("CompanyId");
                String companyName = obj.getString("CompanyName");
                String companyImage = obj.isNull("CompanyImage") ? null : obj.getString("CompanyImage");
                int companySeq = obj.getInt("CompanySeq");

                result[i] = new Company(companyId, companyName, companyImage, companySeq);
            }

            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return new Company[0]; // return empty array on error
        }
    }
}
