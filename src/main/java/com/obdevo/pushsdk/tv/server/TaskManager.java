package com.obdevo.pushsdk.tv.server;

import com.obdevo.pushsdk.tv.download.ResultCallback;
import com.obdevo.pushsdk.tv.download.TaskExecutor;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.pushsdk.tv.util.NetworkUtils;

import java.util.Timer;

public class TaskManager extends TaskExecutor {
    
    /*
     * 单例
     */
    public static TaskManager getInstance() {
        return instance;
    }
    
    /*
     * 检查server服务是否活着
     */
    public void checkServer(ResultCallback<Boolean> callback) {
        execute(new ServerAliveProvider(this), callback, -1, true);
    }
    
    /*
     * 探测服务是否正常
     */
    public void probeServer() {
        try {
            if (!NetworkUtils.isNetworkConnected()) {
                return;
            }
            
            // 检查服务器
            TaskManager.getInstance().checkServer(new ServerResetListener(this));
            
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
    
    /*
     * 重启服务
     */
    public void restartServer() {
        ServerManager.getInstance().resetServer();
        
        // delay after 2s, check weixin
        new Timer().schedule(new RestartCheckTask(this), 2000);
    }
    
    /*
     * 设置检查
     */
    public void scheduleChecks() {
        if (ServerManager.getInstance().startServer()) {
            // delay after 2s, check weixin
            new Timer().schedule(new StartCheckTask(this), 2000);
        }
        
        startHeartbeat();
    }
    
    /*
     * 开始定时检查服务
     */
    private void startHeartbeat() {
        if (timer == null) {
            timer = new Timer();
            // delay after 10s, and every 5min check server
            timer.schedule(new PeriodicHeartbeatTask(this), 10000, 300000);
        }
    }
    
    private static TaskManager instance = new TaskManager();
    
    private Timer timer;
}
