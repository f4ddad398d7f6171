/*
 * Serves one bound HTTP connection by passing each request on it to the shared HttpService,
 * reusing one context, until the thread is interrupted or the connection is no longer open. Any of
 * the three caught exceptions ends the loop, and the finally block shuts the connection down
 * whichever way the loop ended.
 */
package com.obdevo.xbplayer.business.httpserver;

import java.io.IOException;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.HttpServerConnection;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpService;

class ConnectionHandler extends Thread {

    private final HttpService service;
    private final HttpServerConnection connection;
    
    public ConnectionHandler(final HttpService service,
            final HttpServerConnection connection) {
        super();
        this.service = service;
        this.connection = connection;
    }

    @Override
    public void run() {
        BasicHttpContext context = new BasicHttpContext(null);
        try {
            while (!Thread.interrupted() && this.connection.isOpen()) {
                this.service.handleRequest(this.connection, context);
            }
        } catch (ConnectionClosedException ex) {
        	System.err.println("Client closed connection");
        } catch (IOException ex) {
        	System.err.println("I/O error: " + ex.getMessage());
        } catch (HttpException ex) {
        	System.err.println("Unrecoverable HTTP protocol violation: " + ex.getMessage());
        } finally {
            try {
            	// shutdown force-closes the connection; a failure here is ignored because the
            	// handler is finishing either way.
            	this.connection.shutdown();
            } catch (IOException ignore) {
            } 
            
        }
    }
}
