/*
 * Wraps a RequestListener thread behind start, stop and status queries. start builds a new
 * listener, which binds its socket in its constructor on the calling thread and then accepts
 * connections on its own thread. stop closes that listener's server socket, which makes its
 * blocking accept fail so its loop ends, and then drops the reference. The handler map is passed
 * unchanged to each new listener.
 */
package com.obdevo.xbplayer.business.httpserver;

import java.io.Closeable;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

import org.apache.http.protocol.HttpRequestHandler;

/**
 * HTTP服务器封装，HTTP服务器可以处理多个链接，
 * 每个链接都有自己的线程成处理
 * 创建后需要调用start启动，调用stop停止
 * 定义了URL路径和HTTPRequestHandler的映射表，用于处理http请求 
 */
public class HttpServer {
    private String host ;
    private int port;
    private RequestListener server;
    private final Map<String, HttpRequestHandler> handlers;

    /**
     * @param handlers 定义路径和处理器的映射关系
     */
    public HttpServer(String host,int port,Map<String, HttpRequestHandler> handlers) {
        this.host = host;
        this.port = port;
        this.handlers = handlers;
    }

    /**
     * 
     * @return 服务器未启动时返回配置的端口，否则返回实际监听的端口
     */
    public int getPort() {
        // After stop the listener reference is null, so this falls back to the configured port.
        return server == null ? port : server.getPort();
    }
    
    public final boolean isListening() {
        return server != null && server.serverSocket != null;
    }
    
    public final boolean isRunning() {
        // A listener whose port search failed has a null socket, so it never counts as running.
        return isListening() && server.isAlive() && !server.serverSocket.isClosed();
    }
    
    public void stop() {
        if (server != null) {
            try {
                closeSocket(server.serverSocket);
            } catch (Exception e) {
               android.util.Log.e("stop http server", "Could not stop ServerSocket", e);
            }
            // Cleared even when closing failed, so isRunning reports false until start is called
            // again.
            server = null;
        }
    }
    
    /**
     * 启动HTTP服务器，监听端口在调用线程中创建，所以不要在UI线程中启动
     */
    public void start() {
        server = new RequestListener(host, port, handlers);
        server.setDaemon(false);
        server.start();
    }
    
    
    private static final void closeSocket(Object socket) {
        if (socket != null) {
            try {
                if (socket instanceof Closeable) {
                    ((Closeable) socket).close();
                } else if (socket instanceof Socket) {
                    ((Socket) socket).close();
                } else if (socket instanceof ServerSocket) {
                    ((ServerSocket) socket).close();
                } else {
                    // Anything that is not closeable throws IllegalArgumentException, which stop
                    // catches and logs.
                    throw new IllegalArgumentException("Unknown object to close");
                }
            } catch (IOException e) {
                android.util.Log.e("关闭socket失败", "Could not close", e);
            }
        }
    }
}
