package com.obdevo.pushsdk.common.httpd;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpServerConnection;
import org.apache.http.HttpVersion;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.DefaultBHttpServerConnection;
import org.apache.http.impl.EnglishReasonPhraseCatalog;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import com.obdevo.pushsdk.common.util.Logger;

/**
 * One request read from a connection, and the way to reply to it.
 */
public class HttpRequest {
    private final DefaultBHttpServerConnection connection;
    private final org.apache.http.HttpRequest request;

    private HttpRequest(DefaultBHttpServerConnection connection, org.apache.http.HttpRequest request) {
        this.connection = connection;
        this.request = request;
    }

    /**
     * Reads the request line, the headers and (for a request with a body) the body's stream.
     */
    static HttpRequest read(Socket socket) throws IOException, HttpException {
        // 8 KB buffer for the connection's reads and writes.
        DefaultBHttpServerConnection conn = new DefaultBHttpServerConnection(8 * 1024);
        // Ties the connection to the socket already accepted; ConnectionThread closes the socket.
        conn.bind(socket);
        org.apache.http.HttpRequest req = conn.receiveRequestHeader();
        if (req instanceof HttpEntityEnclosingRequest) {
            // Only attaches the body's stream; the bytes are read later, by getBody.
            conn.receiveRequestEntity((HttpEntityEnclosingRequest) req);
        }
        return new HttpRequest(conn, req);
    }

    public String getUri() {
        // The URI as sent in the request line, query string included.
        return request.getRequestLine().getUri();
    }

    public String getMethod() {
        return request.getRequestLine().getMethod();
    }

    /**
     * The whole body; empty when the request has none.
     */
    public byte[] getBody() throws IOException {
        HttpEntity entity = null;
        if (request instanceof HttpEntityEnclosingRequest) {
            entity = ((HttpEntityEnclosingRequest) request).getEntity();
        }
        // toByteArray gives null for an entity with no content stream.
        byte[] body = entity == null ? null : EntityUtils.toByteArray(entity);
        return body == null ? new byte[0] : body;
    }

    public HttpServerConnection getConnection() {
        return connection;
    }

    public void sendResponse(Response response) {
        send(response.getStatus(), response.getMimeType(), response.getContent(), response.getContentLength());
    }

    /**
     * 200 with no body: the reply to a heartbeat.
     */
    public void sendEmptyResponse() {
        send(200, null, null, 0);
    }

    /**
     * 404: for a path nothing here serves.
     */
    public void sendDefaultResponse() {
        send(404, null, null, 0);
    }

    /**
     * 500: the request was understood but could not be served.
     */
    public void returnFailure() {
        send(500, null, null, 0);
    }

    private void send(int status, String mimeType, InputStream content, long length) {
        try {
            BasicHttpResponse resp = new BasicHttpResponse(HttpVersion.HTTP_1_1, status,
                    EnglishReasonPhraseCatalog.INSTANCE.getReason(status, Locale.ENGLISH));
            // Every reply closes the connection, so no keep-alive handling is needed.
            resp.setHeader(HTTP.CONN_DIRECTIVE, HTTP.CONN_CLOSE);
            if (mimeType != null) {
                resp.setHeader(HTTP.CONTENT_TYPE, mimeType);
            }
            // Without a length the body runs until the connection closes.
            if (content == null || length >= 0) {
                // With no content the header is 0 whatever length says.
                resp.setHeader(HTTP.CONTENT_LEN, String.valueOf(content == null ? 0 : length));
            }
            if (content != null) {
                // A length of -1 tells InputStreamEntity the length is unknown.
                resp.setEntity(new InputStreamEntity(content, length));
            }
            connection.sendResponseHeader(resp);
            // HEAD gets the headers, length included, but no body.
            if (content != null && !"HEAD".equals(getMethod())) {
                connection.sendResponseEntity(resp);
            }
            // Pushes out buffered bytes before ConnectionThread closes the socket.
            connection.flush();
        } catch (Exception e) {
            // Send failures are logged and never reach the handler.
            Logger.logException(e);
        }
    }
}
