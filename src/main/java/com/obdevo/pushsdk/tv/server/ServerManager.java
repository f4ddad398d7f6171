package com.obdevo.pushsdk.tv.server;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.obdevo.pushsdk.common.httpd.HttpRequest;
import com.obdevo.pushsdk.common.httpd.RequestHandler;
import com.obdevo.pushsdk.common.httpd.Response;
import com.obdevo.pushsdk.common.httpd.ServerGroup;
import com.obdevo.pushsdk.tv.Config;
import com.obdevo.pushsdk.tv.PushInitializer;
import com.obdevo.pushsdk.tv.weixin.WeiXinBusiness;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.pushsdk.tv.util.NetworkUtils;
import com.obdevo.pushsdk.tv.util.StatHelper;
import com.obdevo.pushsdk.tv.util.http.HttpClient;
import com.obdevo.pushsdk.tv.util.http.base.HttpResult;
import com.obdevo.pushsdk.tv.util.http.base.types.HttpMethod;

import java.util.concurrent.TimeUnit;

/**
 * HTTP Server启动类
 */
public class ServerManager implements RequestHandler {
    
    /**
     * 单实例
     */
    public static ServerManager getInstance() {
        return INSTANCE;
    }
    
    /**
     * 获取当前服务地址
     */
    public String getBaseUrl() {
        return "http://" + this.getConnections().getServer(0).getHost() + ":" + this.getConnections().getServer(0).getPort();
    }
    
    /**
     * 获取服务
     */
    public ServerGroup getConnections() {
        return connections;
    }
    
    public int getPort() {
        return port;
    }
    
    public void setPort(int port) {
        this.port = port;
    }
    
    /**
     * 停止文件服务
     */
    public synchronized void stopServer() {
        try {
            if (serverThread != null) {
                serverThread.interrupt();
                serverThread = null;
            }
            
            // 释放所有的socket
            ServerGroup conns = this.getConnections();
            // 主动关闭连接
            conns.closeConnections();
            // 关闭服务
            conns.stopAll();
            conns.clear();
            running = false;
            // 释放锁
            releaseWifiLock();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
    
    /** 开关服务器 */
    public synchronized boolean startServer() {
        if (serverThread == null) {
            serverThread = new ServerThread(this);
            serverThread.start();
            
            // 绑定锁
            acquireWifiLock();
            return true;
        }
        return false;
    }
    
    /** 重启服务器 */
    public synchronized void resetServer() {
        Log.e("", "resetServer");
        this.stopServer();
        this.startServer();
    }
    
    public boolean checkHealth() {
        if (running) {
            try {
                HttpClient hc=new HttpClient();
                HttpResult resp=hc.execute(HttpMethod.GET,
                        this.getBaseUrl()+"/check");
                if (null!=resp && 200 == resp.getStatusCode()) {
                    return true;
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }

        return false;
    }
    
    /*
     * 接受处理请求
     */
    @Override
    public void handleRequest(HttpRequest request) {
        
        Response response=null;
        String uri=null;
        long start=System.currentTimeMillis();
        
        try {
            uri=request.getUri();
            Log.e("Server", "request "+uri);
            // /wx_apk
            if (uri.startsWith("/wx_apk")
                    && Config.secondaryEnabled) {
                StatHelper.onEvent("weixin", "apk");
                
                // wx_apk
                response=WeiXinBusiness.getInstance().handleApkInstall(uri);
                if (null != response) {
                    request.sendResponse(response);
                    // 记录
                    recordTiming("t_wx_apk", start);
                } else {
                    // 回复心跳
                    request.sendEmptyResponse();
                }
            } else if (uri.startsWith("/wx_intent")
                    && Config.secondaryEnabled) {
                StatHelper.onEvent("weixin", "intent");
                
                if ("POST".equals(request.getMethod())) {
                    response=WeiXinBusiness.getInstance().handleIntentBytes(
                            request.getBody());
                    if (null != response) {
                        request.sendResponse(response);
                        // 记录
                        recordTiming("t_wx_video", start);
                    } else {
                        // 回复心跳
                        request.sendEmptyResponse();
                    }
                } else {
                    
                    // 直接从URL中解析
                    response=WeiXinBusiness.getInstance().handleIntentUrl(uri);
                    if (null != response) {
                        request.sendResponse(response);
                        // 记录
                        recordTiming("t_wx_video", start);
                    } else {
                        // 回复心跳
                        request.sendEmptyResponse();
                    }
                }

            } else if (uri.startsWith("/check")
                    && Config.secondaryEnabled) {
                // 服务检查，只回复心跳
                request.sendEmptyResponse();
            } else {
                request.sendDefaultResponse();
            }
            
        } catch (Throwable e) {
            // 回复心跳
            request.sendEmptyResponse();
            ErrorLogger.logException(e);
            
        } finally {
            try {
                // 关闭链接
                if ((null != response) && null != response.getContent()) {
                    response.getContent().close();
                }
                // 关闭链接
                if (null != request.getConnection()) {
                    request.getConnection().close();
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }
        
    }
    
    private void recordTiming(final String key, final long ts) {
        int d=(int) (System.currentTimeMillis()-ts);
        try {
            StatHelper.reportBucket(key, 0, 60000, 1000, d, TimeUnit.SECONDS);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
    
    private synchronized void acquireWifiLock() {
        try {
            if (!NetworkUtils.isWifiConnected()) {
                return;
            }
            
            if (null == wifiLock) {
                WifiManager wifiManager = (WifiManager) PushInitializer.appContext
                        .getSystemService(Context.WIFI_SERVICE);
                wifiLock = wifiManager.createWifiLock("xb_http");
                // set reference counting to false
                wifiLock.setReferenceCounted(false);
                
            }
            
            wifiLock.acquire();
        } catch (Throwable e) {
            ErrorLogger.logException(e);
        }
    }
    
    private synchronized void releaseWifiLock() {
        try {
            if (null != wifiLock) {
                wifiLock.release();
                wifiLock = null;
            }
        } catch (Throwable e) {
            ErrorLogger.logException(e);
        }
    }
    
    private ServerGroup connections=new ServerGroup();
    
    private static WifiManager.WifiLock wifiLock=null;
    
    public synchronized boolean isRunning() {
        return running;
    }
    
    boolean running;
    private int port=58888;
    private ServerThread serverThread;
    
    // ********************************************************************/
    // 单例
    // ********************************************************************/
    private static ServerManager INSTANCE=new ServerManager();
    
}
