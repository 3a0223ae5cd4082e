/*
 * Sends JSON requests straight to a URL and holds the request credentials. setCredentials must run
 * before authenticated calls, because post and get read authToken and language when they build
 * headers, and it copies both into HostedHttpClient. Both request methods follow one sequence:
 * open, set headers, write the body for post, read the status, read the whole reply with readAll,
 * tag a JSON object reply with httpcode, then close. HostedHttpClient uses close as well.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import org.json.JSONObject;

public final class HttpClient {

    /**
     * Read at request time, so a later setCredentials changes the headers of every following
     * request.
     */
    private static String authToken = "";
    private static String language = "";

    /**
     * The stored values are sent as the Authorization and Lang headers on every later post and
     * get, by HostedHttpClient too.
     */
    public static void setCredentials(String token, String lang) {
        authToken = token;
        language = lang;
        // HostedHttpClient keeps its own copies, so both classes must be updated together here.
        HostedHttpClient.authToken = token;
        HostedHttpClient.language = lang;
    }

    /**
     * Sends parameters as the JSON body, in UTF-8. If the reply is a JSON object, it comes back
     * with an added httpcode member; otherwise the raw text comes back. Connection errors escape
     * unchecked.
     */
    public static String post(String url, String parameters) {
        String result = "";
        System.out.println("HTTP-POST:" + url + parameters);

        HttpConnection connection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE, false);

            // Method and headers are set before openOutputStream, because an HttpConnection no
            // longer accepts them once the body has started.
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");

            connection.setRequestProperty("Authorization", "Bearer " + authToken);
            connection.setRequestProperty("Lang", language);

            outputStream = connection.openOutputStream();
            outputStream.write(parameters.getBytes("UTF-8"));
            outputStream.close();

            // The status is not checked here. It is logged and later attached as httpcode, so the
            // caller decides what it means.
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
            result = readAll(inputStream);
            try {
                JSONObject jsonHttpCode = new JSONObject(result);
                jsonHttpCode.put("httpcode", httpCode);
                result = jsonHttpCode.toString();
            } catch (Exception ex) {
            }

            System.out.println("HTTP-POST-END:" + result);
        } catch (Throwable t) {
            // Checked exceptions such as IOException escape undeclared, after the finally block
            // has closed the resources.
            throw rethrow(t);
        } finally {
            close(outputStream, inputStream, connection);
        }

        return result;
    }

    /**
     * Same as post but without a body: parameters goes after "?" unencoded, so the caller supplies
     * an encoded query string.
     */
    public static String get(String url, String parameters) {
        String result = "";
        System.out.println("HTTP-GET:" + url + parameters);

        HttpConnection connection = null;
        InputStream inputStream = null;
        try {
            connection = (HttpConnection) Connector.open(url + "?" + parameters, Connector.READ_WRITE, false);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Authorization", "Bearer " + authToken);
            connection.setRequestProperty("Lang", language);

            System.out.println("Lang: " + language);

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
            result = readAll(inputStream);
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
            close(null, inputStream, connection);
        }
        return result;
    }

    /**
     * Closes what a request opened, whether it ended well or not; a close that fails is ignored.
     */
    static void close(OutputStream outputStream, InputStream inputStream, HttpConnection connection) {
        // Each close has its own try, so a failing close does not stop the others. Null arguments
        // are skipped, which lets get pass no output stream.
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
        }
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
        }
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Reads the whole reply, however many reads it takes, as UTF-8 text.
     */
    static String readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream responseData = new ByteArrayOutputStream();
        byte[] buffer = new byte[1000];
        int count;
        // Bytes are collected before decoding, so a multi-byte UTF-8 character split across two
        // 1000-byte reads still decodes correctly. The loop ends only at end of stream.
        while ((count = inputStream.read(buffer, 0, buffer.length)) != -1) {
            responseData.write(buffer, 0, count);
        }
        return new String(responseData.toByteArray(), "UTF-8");
    }

    /**
     * Rethrows any throwable without requiring it to be declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the inferred T lets the catch-all rethrow the original Throwable
        // without wrapping it.
        throw (T) thrown;
    }
}
