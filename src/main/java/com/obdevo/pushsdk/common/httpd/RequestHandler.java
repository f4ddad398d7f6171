package com.obdevo.pushsdk.common.httpd;

/**
 * Receives each request a server of a ServerGroup accepts, on that connection's own thread. The
 * handler replies through the request (sendResponse and the other send methods).
 */
public interface RequestHandler {
    /**
     * Must reply through the request; ConnectionThread closes the socket once this returns.
     */
    public void handleRequest(HttpRequest request);
}
