/*
 * Holds one name/value pair with an integer type, listed in WxIntentData.values.
 */
package com.obdevo.pushsdk.tv.bean.weixin;

public class WxExtraInfo {
    public int type;
    public String name;
    public String value;
}
