package com.obdevo.pushsdk.tv.server;

import android.util.Log;

import com.obdevo.pushsdk.tv.download.ResultCallback;

class ServerResetListener implements ResultCallback<Boolean> {
    
    final TaskManager monitor;
    
    ServerResetListener(TaskManager monitor) {
        this.monitor=monitor;
    }
    
    @Override
    public void onResult(Boolean isAlive) {
        if (isAlive != null && !isAlive) {
            Log.e("ServerBusiness", "Now need reset server!");
            // 重启服务
            monitor.restartServer();
        }
    }
    
}
