package com.obdevo.pushsdk.tv.util.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import com.obdevo.pushsdk.tv.util.http.base.HttpResult;
import com.obdevo.pushsdk.tv.util.http.base.types.HttpMethod;

/**
 * Small HTTP client over HttpURLConnection.
 */
public class HttpClient {
    private static final int TIMEOUT = 15000;

    /**
     * Sends the request and returns once the status line and headers are in; the body is read
     * from the result.
     */
    public HttpResult execute(HttpMethod method, String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method.name());
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        int status = conn.getResponseCode();
        return new HttpResult(conn, status, status < 400 ? conn.getInputStream() : conn.getErrorStream());
    }
}
