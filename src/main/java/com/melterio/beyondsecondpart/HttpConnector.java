/*
 * Each call opens its own connection, reads the whole body into memory and always disconnects, so
 * an instance holds no state and can be reused. The body is decoded as UTF-8 whatever charset the
 * server declares.
 */
package com.melterio.beyondsecondpart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a page with a GET request: the body, or null when the server can't be reached or doesn't
 * answer with 200.
 */
public class HttpConnector {
    /**
     * Connecting and each single read are limited separately, so a slow body that keeps trickling
     * in can take longer than ten seconds in total.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    public String fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // getResponseCode sends the request, so any status but 200 gives null, the same as an
            // unreachable server; that includes 204, 304 and 404.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4096-byte chunks until read returns -1; only the n bytes actually read are
            // copied, so a short last chunk is not padded.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
