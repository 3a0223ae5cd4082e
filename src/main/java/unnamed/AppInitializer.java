package unnamed;

import sync.MainMIDlet;

/**
 * Points UrlConfig at the server named by the descriptor attribute Server-Url. Without the
 * attribute the built-in addresses stay.
 */
public final class AppInitializer {

    public static void initialize(MainMIDlet midlet) {
        String serverUrl = midlet.getAppProperty("Server-Url");
        if (serverUrl != null && serverUrl.trim().length() > 0) {
            serverUrl = serverUrl.trim();
            if (!serverUrl.endsWith("/")) {
                serverUrl += "/";
            }
            UrlConfig.baseUrl = serverUrl;
            UrlConfig.ipBaseUrl = serverUrl;
        }
    }
}
