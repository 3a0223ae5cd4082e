/*
 * Sends JSON requests to apiUrl plus apiPath, while the X-Online-Host header names onLineHost.
 * post and get use the bearer token and language set through HttpClient.setCredentials, read the
 * reply with HttpClient.readAll and release the connection and streams with HttpClient.close. A
 * reply that parses as a JSON object comes back re-serialized, with an added httpcode member
 * holding the HTTP status; any other reply comes back as raw text.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import org.json.JSONObject;

public final class HostedHttpClient {

    // set with HttpClient's, by HttpClient.setCredentials
    static String authToken = "";
    /**
     * Sent as the Lang header on each request.
     */
    static String language = "";


    /**
     * The log shows onLineHost rather than the URL that is opened. The body is sent in UTF-8.
     */
    public static String post(String onLineHost, String apiPath, String apiUrl, String parameters) {
        String result = "";
        System.out.println("HTTP-POST:" + onLineHost + parameters);
        HttpConnection connection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            // The third argument, false, asks for no timeout exceptions.
            connection = (HttpConnection) Connector.open(apiUrl + apiPath, Connector.READ_WRITE, false);

            connection.setRequestProperty("X-Online-Host", onLineHost);
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");

            connection.setRequestProperty("Authorization", "Bearer " + authToken);
            connection.setRequestProperty("Lang", language);

            outputStream = connection.openOutputStream();
            outputStream.write(parameters.getBytes("UTF-8"));
            outputStream.close();

            // Reading the status completes the request, and the body stream is already closed at
            // this point.
            int httpCode = connection.getResponseCode();
            try {
                JSONObject jsonHttpCode = new JSONObject(result);
                jsonHttpCode.put("httpcode", httpCode);
                jsonHttpCode.toString();
            } catch (Exception ex) {
            }

            System.out.println("HTTP-POST-CODE:" + httpCode);

            inputStream = connection.openDataInputStream();
            connection.getLength();
            result = HttpClient.readAll(inputStream);
            try {
                // Example: a reply {"ok":true} with status 200 comes back as
                // {"ok":true,"httpcode":200}, with member order free. A JSON array or plain text
                // fails to parse here and is returned unchanged.
                JSONObject jsonHttpCode = new JSONObject(result);
                jsonHttpCode.put("httpcode", httpCode);
                result = jsonHttpCode.toString();
            } catch (Exception ex) {
            }

            System.out.println("HTTP-POST-END:" + result);
        } catch (Throwable t) {
            // Any Throwable, checked ones included, reaches the caller unwrapped after the finally
            // block closes the resources.
            throw rethrow(t);
        } finally {
            HttpClient.close(outputStream, inputStream, connection);
        }

        return result;

    }

    /**
     * parameters is appended after "?" as given, so it must already be an encoded query string; an
     * empty one leaves a trailing "?".
     */
    public static String get(String onLineHost, String apiPath, String apiUrl, String parameters) {
        String result = "";
        System.out.println("HTTP-GET:" + onLineHost + parameters);

        HttpConnection connection = null;
        InputStream inputStream = null;
        try {
            connection = (HttpConnection) Connector.open(apiUrl + apiPath + "?" + parameters, Connector.READ_WRITE, false);
            connection.setRequestProperty("X-Online-Host", onLineHost);
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");

            connection.setRequestProperty("Authorization", "Bearer " + authToken);
            connection.setRequestProperty("Lang", language);

            int httpCode = connection.getResponseCode();
            try {
                JSONObject jsonHttpCode = new JSONObject(result);
                jsonHttpCode.put("httpcode", httpCode);
                jsonHttpCode.toString();
            } catch (Exception ex) {
            }

            System.out.println("HTTP-GET-CODE:" + httpCode);

            inputStream = connection.openDataInputStream();
            connection.getLength();
            result = HttpClient.readAll(inputStream);
            try {
                JSONObject jsonHttpCode = new JSONObject(result);
                jsonHttpCode.put("httpcode", httpCode);
                result = jsonHttpCode.toString();
            } catch (Exception ex) {
            }

            System.out.println("HTTP-GET-END:" + result);
        } catch (Throwable t) {
            throw rethrow(t);
        } finally {
            HttpClient.close(null, inputStream, connection);
        }
        return result;
    }

    /**
     * Rethrows any throwable without requiring it to be declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original exception is thrown as it is. The RuntimeException return type only lets
        // callers write throw rethrow(t).
        throw (T) thrown;
    }

}
