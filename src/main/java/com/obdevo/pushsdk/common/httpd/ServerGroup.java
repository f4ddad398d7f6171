package com.obdevo.pushsdk.common.httpd;

import com.obdevo.pushsdk.common.net.LocalAddresses;
import com.obdevo.pushsdk.common.util.UniqueList;

/**
 * The HTTP servers of one port, one for each local address LocalAddresses reports (just one when
 * an address has been set there).
 */
public class ServerGroup extends UniqueList {

    public HttpServer getServer(int n) {
        return (HttpServer) get(n);
    }

    /**
     * Binds a server on every address; if any address fails, the ones bound are released and
     * false is returned, so the caller can try another port.
     */
    public boolean bind(int port) {
        // With no address nothing is bound and false is returned.
        int count = LocalAddresses.countAddresses();
        for (int i = 0; i < count; i++) {
            HttpServer server = new HttpServer();
            if (!server.bind(LocalAddresses.findAddress(i), port)) {
                // Sockets already bound are closed before the list is cleared, so their ports are
                // not left held.
                closeConnections();
                clear();
                return false;
            }
            // Added only after a successful bind, so a failed server never enters the list.
            add(server);
        }
        return count > 0;
    }

    public void setRequestHandler(RequestHandler handler) {
        for (int i = 0; i < size(); i++) {
            getServer(i).setRequestHandler(handler);
        }
    }

    public void startAll() {
        for (int i = 0; i < size(); i++) {
            getServer(i).start();
        }
    }

    /**
     * Only asks the loops to end; closeConnections frees the ports.
     */
    public void stopAll() {
        for (int i = 0; i < size(); i++) {
            getServer(i).stop();
        }
    }

    /**
     * Closes the listening sockets, which frees the ports and ends the accept loops.
     */
    public void closeConnections() {
        for (int i = 0; i < size(); i++) {
            getServer(i).close();
        }
    }
}
