package com.obdevo.pushsdk.tv.server;

import com.obdevo.pushsdk.tv.download.Computation;

class ServerAliveProvider implements Computation {
    
    final TaskManager monitor;
    
    ServerAliveProvider(TaskManager monitor) {
        this.monitor=monitor;
    }
    
    @Override
    public Object compute() {
        return ServerManager.getInstance().checkHealth();
    }
    
}
