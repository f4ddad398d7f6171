package com.obdevo.pushsdk.common.httpd;

import java.io.IOException;
import java.net.Socket;

import org.apache.http.ConnectionClosedException;

import com.obdevo.pushsdk.common.util.Logger;

/**
 * Serves one accepted connection: reads one request, hands it to the server's handler, then
 * closes the connection (every reply says "Connection: close").
 */
class ConnectionThread extends Thread {
    final HttpServer owner;
    final Socket socket;

    ConnectionThread(HttpServer owner, Socket socket) {
        this.owner = owner;
        this.socket = socket;
    }

    @Override
    public void run() {
        try {
            // A client that sends nothing for 15 seconds makes the read fail, so the thread ends
            // instead of blocking.
            socket.setSoTimeout(15000);
            HttpRequest request = HttpRequest.read(socket);
            owner.handle(request);
        } catch (ConnectionClosedException e) {
            Logger.logDebug("client closed connection");
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            try {
                // Closed whatever happened, since one connection serves one request.
                socket.close();
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
    }
}
