package com.obdevo.pushsdk.common.httpd;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import com.obdevo.pushsdk.common.util.Logger;

/**
 * One listening socket on one address. The accept loop runs on its own thread and each accepted
 * connection is served on a ConnectionThread.
 */
public class HttpServer implements Runnable {
    private ServerSocket serverSocket;
    private String host;
    private int port;
    private RequestHandler handler;
    private Thread thread;

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    boolean bind(String host, int port) {
        try {
            // Port 0 picks a free port; a backlog of 0 takes the system default.
            serverSocket = new ServerSocket(port, 0, InetAddress.getByName(host));
            this.host = host;
            // Read back so a bind to port 0 reports the port actually chosen.
            this.port = serverSocket.getLocalPort();
            return true;
        } catch (IOException e) {
            Logger.logWarning("bind " + host + ":" + port + " failed: " + e.getMessage());
            return false;
        }
    }

    void setRequestHandler(RequestHandler handler) {
        this.handler = handler;
    }

    void start() {
        thread = new Thread(this, "httpd " + host + ":" + port);
        thread.start();
    }

    /**
     * The loop ends at its next accept; close() ends a blocked accept at once.
     */
    void stop() {
        thread = null;
    }

    void close() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            Logger.logException(e);
        }
    }

    @Override
    public void run() {
        Thread current = Thread.currentThread();
        // Only the thread started last keeps looping; the loop of a stopped or replaced server
        // exits.
        while (thread == current) {
            try {
                Socket socket = serverSocket.accept();
                // A connection that raced close() is refused, not served by a stopped server.
                if (serverSocket.isClosed()) {
                    socket.close();
                    break;
                }
                // Each connection gets its own thread, so a slow client does not hold up accepts.
                new ConnectionThread(this, socket).start();
            } catch (IOException e) {
                // the socket was closed
                break;
            }
        }
    }

    /**
     * Hands a request to the handler; with none set, the request gets the default reply.
     */
    void handle(HttpRequest request) {
        // Read once, so the null check and the call use the same handler.
        RequestHandler h = handler;
        if (h != null) {
            h.handleRequest(request);
        } else {
            request.sendDefaultResponse();
        }
    }
}
