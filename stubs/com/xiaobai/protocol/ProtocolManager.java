// Stand-in for the maker's protocol SDK, which is not to be fetched: a plain switch.
package com.xiaobai.protocol;

public class ProtocolManager {

    private static final ProtocolManager INSTANCE = new ProtocolManager();

    private boolean enabled;

    public static ProtocolManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
