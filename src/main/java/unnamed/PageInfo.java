/*
 * Reads pagination figures from a JSON wrapper but keeps only the current page and the total page
 * count for the getters.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pagination wrapper (CurrentPage, PageSize, TotalRecords, TotalPages, HasPreviousPage, HasNextPage).
 */
public final class PageInfo {
    private int currentPage;
    private int totalPages;

    public int getCurrentPage() { return currentPage; }
    public int getTotalPages() { return totalPages; }

    /**
     * Every one of the six keys is still looked up with its type, so a wrapper missing any of them
     * makes this print the error and return null, and callers must handle null.
     */
    public static PageInfo parse(JSONObject wrapper) {
        try {
            PageInfo p = new PageInfo();
            p.currentPage = wrapper.getInt("CurrentPage");
            // The remaining fields are read but not kept
            wrapper.getInt("PageSize");
            wrapper.getInt("TotalRecords");
            p.totalPages = wrapper.getInt("TotalPages");
            wrapper.getBoolean("HasPreviousPage");
            wrapper.getBoolean("HasNextPage");
            return p;
        } catch (JSONException e) {
            System.out.println(e.getMessage());
            return null;
        }
    }
}
