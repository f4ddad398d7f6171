package com.obdevo.pushsdk.common.httpd;

import java.io.InputStream;

/**
 * A reply: status, mime type and a body stream of a known length (-1 when unknown, then the body
 * ends with the connection). The stream is closed by whoever built the response, after sending.
 */
public class Response {
    /**
     * Defaults to 200 and an unknown length, so the body runs to the connection's end unless a
     * length is set.
     */
    private int status = 200;
    private String mimeType;
    private long contentLength = -1;
    /**
     * When null the reply has no body and a Content-Length of 0.
     */
    private InputStream content;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setInputStream(InputStream content) {
        this.content = content;
    }

    public InputStream getContent() {
        return content;
    }

    int getStatus() {
        return status;
    }

    String getMimeType() {
        return mimeType;
    }

    long getContentLength() {
        return contentLength;
    }
}
