/*
 * Accepts connections on a loopback server socket and hands each one to a pooled worker. The
 * constructor binds the first free port in a range of eleven and, only if that succeeds, builds
 * the shared HttpService with its response interceptors, connection parameters and path-to-handler
 * registry. run then loops on accept, binds every socket with those parameters and submits a
 * ConnectionHandler to a cached thread pool. If no port could be bound, service and params stay
 * null and run returns at once.
 */
package com.obdevo.xbplayer.business.httpserver;

import android.util.Log;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestHandler;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

class RequestListener extends Thread  {
    private HttpService service;
    private HttpParams params;
    private ExecutorService executor;
    /**
     * Holds the requested start port until a bind succeeds, then the port actually bound.
     */
    private int port;
    	
    public int getPort(){
    	return port;
    }
    
    final ServerSocket serverSocket;

    private ServerSocket createServerSocket(String host, int startPort,
			int maxPort) {
		// Tries each port in turn, maxPort included; a port already in use throws IOException,
		// which is logged before the next port is tried. A backlog of 0 leaves the queue length to
		// the platform default.
		for (int i = startPort; i <= maxPort; i++) {
			try {
				InetAddress address = InetAddress.getByName(host);
				return new ServerSocket(i, 0, address);
			} catch (IOException e) {
				Log.e("", "createServerSocket failed,port:" + i);
			}
		}
		return null;
	}
    
    public RequestListener(String host,int port, Map<String, HttpRequestHandler> handlers) {
    	executor = Executors.newCachedThreadPool();
    	this.port = port;
    	// With port 56789, ports 56789 through 56799 are tried.
    	int maxPort = this.port + 10;	//最大尝试端口为起始端口+10
    	serverSocket = createServerSocket(host, this.port, maxPort);
    	if (serverSocket != null) {
    		this.port = serverSocket.getLocalPort();
    		final BasicHttpProcessor httpproc = new BasicHttpProcessor();
            httpproc.addInterceptor(new ResponseDate());
            httpproc.addInterceptor(new ResponseServer());
            httpproc.addInterceptor(new ResponseConnControl());
            // These add the Date, Server, Connection and Content-Length or Transfer-Encoding
            // headers to each response.
            httpproc.addInterceptor(new ResponseContent());
            
            this.params = new BasicHttpParams();
            // The 15 s socket timeout is applied to each accepted connection when it is bound in
            // run, so a client that stays silent ends with an I/O error in its ConnectionHandler.
            this.params
                    .setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 15000)	//接口超时设置15s
                    .setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 8192)
                    .setBooleanParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, false)
                    .setBooleanParameter(CoreConnectionPNames.TCP_NODELAY, true)
                    .setParameter(CoreProtocolPNames.ORIGIN_SERVER, "DemoServer/1.1")
                    .setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "utf-8")
                    .setParameter(CoreProtocolPNames.HTTP_ELEMENT_CHARSET, "utf-8");
            final HttpRequestHandlerRegistry registry = new HttpRequestHandlerRegistry();
            if (handlers != null && handlers.size() > 0) {
                for (final Entry<String, HttpRequestHandler> entry : handlers.entrySet()) {
                    // Keys are request-path patterns; a trailing asterisk, as in "/smb*", matches
                    // every path with that prefix.
                    registry.register(entry.getKey(), entry.getValue());
                }
            }
            
            // Set up the HTTP service
            this.service = new HttpService(
                    httpproc,
                    new DefaultConnectionReuseStrategy(),
                    new DefaultHttpResponseFactory());
            this.service.setParams(this.params);
            this.service.setHandlerResolver(registry);
    	}
    }
    
    @Override
    public void run() {
        if (this.serverSocket == null) return;
        Log.i("RequestListenerThread", "Listening on port " + this.serverSocket.getLocalPort());
        Log.i("RequestListenerThread", "Thread.interrupted = " + Thread.interrupted());
        while (!Thread.interrupted()) {
            Socket socket = null;
            try {
                // Set up HTTP connection
                socket = this.serverSocket.accept();
                DefaultHttpServerConnection conn = new DefaultHttpServerConnection();
                Log.i("RequestListenerThread", "Incoming connection from " + socket.getInetAddress());
                // bind applies the timeout, buffer size and TCP_NODELAY settings from params to
                // this socket.
                conn.bind(socket, this.params);

                // Start worker thread
                Thread t = new ConnectionHandler(this.service, conn);
                t.setDaemon(true);
                // The pool runs the handler's run method on one of its own threads, creating
                // threads as needed, so several connections are served at once.
                executor.execute(t);
            } catch (InterruptedIOException ex) {
            	Log.e("ApacheServer", "异常:InterruptedIOException");
                break;
            } catch (IOException e) {
                Log.e("ApacheServer", "I/O error initialising connection thread: "
                        + e.getMessage());
                // A connection that failed is closed and the next one is taken; only closing the
                // server socket in stop() ends the listener loop.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException closeError) {
                        Log.e("ApacheServer", "close failed: " + closeError.getMessage());
                    }
                }
                if (this.serverSocket.isClosed()) {
                    break;
                }
            }
        }
    }
}
