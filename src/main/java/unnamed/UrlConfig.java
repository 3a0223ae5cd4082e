package unnamed;

public final class UrlConfig {

    static String baseUrl = "http://server.example/";
    public static String domain = "domain.example";
    public static String ipBaseUrl = "http://203.0.113.188/";

    /**
     * Plain concatenation. baseUrl already ends with a slash, so paths are given without a leading
     * one.
     */
    public static String buildUrl(String path) {
        return baseUrl + path;
    }
}
