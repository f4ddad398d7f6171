package com.obdevo.xbplayer.business.smb;

/**
 * Probes one host's SMB port and reports a host that answers to the manager.
 */
class SmbHostProbeTask implements Runnable {
    final SmbDeviceManager manager;
    final String host;
    final int timeoutMs;

    SmbHostProbeTask(SmbDeviceManager manager, String host, int timeoutMs) {
        this.manager = manager;
        this.host = host;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public void run() {
        // Runs on a scan pool thread; a host that does not answer within timeoutMs is not
        // reported.
        if (SmbConnection.probe(host, timeoutMs)) {
            manager.onHostFound(host);
        }
    }
}
