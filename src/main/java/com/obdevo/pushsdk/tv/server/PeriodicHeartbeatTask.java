package com.obdevo.pushsdk.tv.server;

import java.util.TimerTask;

class PeriodicHeartbeatTask extends TimerTask {
    
    final TaskManager monitor;
    
    PeriodicHeartbeatTask(TaskManager monitor) {
        this.monitor=monitor;
    }
    
    @Override
    public void run() {
        // 开始检查服务
        monitor.probeServer();
    }
    
}
