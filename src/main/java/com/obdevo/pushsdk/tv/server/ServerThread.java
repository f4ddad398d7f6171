package com.obdevo.pushsdk.tv.server;

import com.obdevo.pushsdk.common.httpd.ServerGroup;
import com.obdevo.pushsdk.common.net.LocalAddresses;
import com.obdevo.pushsdk.tv.util.ErrorLogger;

class ServerThread extends Thread {
    final ServerManager owner;
    
    ServerThread(ServerManager serverManager) {
        this.owner=serverManager;
    }
    
    @Override
    public void run() {
        super.run();
        try {
            sleep(1000);
            // stopServer holds the same lock: a server stopped during the wait is not bound after it
            synchronized (this.owner) {
                if (isInterrupted()) {
                    return;
                }
                int n=0;
                int port=this.owner.getPort();
                ServerGroup connections=this.owner.getConnections();
                LocalAddresses.setAddress("0.0.0.0");
                // 端口被占用时依次尝试下一个端口，最多尝试100次
                while (!connections.bind(port)) {
                    n++;
                    if (100 < n) {
                        return;
                    }
                    this.owner.setPort(++port);
                    port=this.owner.getPort();
                }
            
                connections.setRequestHandler(this.owner);
                connections.startAll();
                this.owner.running=true;
            }
        } catch (InterruptedException e) {
            // stopServer ended the wait; a server reset may already have started the next thread
        } catch (Exception e) {
            this.owner.stopServer();
            ErrorLogger.logException(e);
        }
    }
}
