package com.obdevo.player.subtitle.api;

public interface Releasable {

    public void release();
}
