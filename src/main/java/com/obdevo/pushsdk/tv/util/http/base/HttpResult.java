package com.obdevo.pushsdk.tv.util.http.base;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Status and body stream of one request. The body is read from the open connection; close()
 * releases it (reading the body to its end does too).
 */
public class HttpResult {
    private final HttpURLConnection connection;
    private final int statusCode;
    private final InputStream content;

    public HttpResult(HttpURLConnection connection, int statusCode, InputStream content) {
        this.connection = connection;
        this.statusCode = statusCode;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * The body; for an error status the error body, which may be null.
     */
    public InputStream getContent() {
        return content;
    }

    /**
     * -1 when the server sent no length.
     */
    public long getContentLength() {
        return connection.getContentLengthLong();
    }

    public void close() throws IOException {
        try {
            if (content != null) {
                content.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
