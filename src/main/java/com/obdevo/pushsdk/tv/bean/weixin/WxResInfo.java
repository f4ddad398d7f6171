/*
 * Result holder with a boolean outcome and a message; version defaults to 3 with either
 * constructor.
 */
package com.obdevo.pushsdk.tv.bean.weixin;

public class WxResInfo {
    public int version = 3;
    public boolean ret;
    public String message;

    public WxResInfo() {
    }

    public WxResInfo(boolean ret, String message) {
        this.ret = ret;
        this.message = message;
    }
}
