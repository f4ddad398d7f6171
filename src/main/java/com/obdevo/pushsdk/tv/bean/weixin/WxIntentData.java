/*
 * Plain data holder with public fields and defaults: version 1, flag 0, isService and isBroadcast
 * false, and an empty list ready for WxExtraInfo entries.
 */
package com.obdevo.pushsdk.tv.bean.weixin;

import java.util.ArrayList;
import java.util.List;

public class WxIntentData {
    public int version = 1;
    public String act;
    public String packName;
    public String packUrl;
    public String pack;
    public String action;
    public int flag = 0;
    public String data;
    public String type;
    public boolean isService;
    public boolean isBroadcast;
    public List<WxExtraInfo> values = new ArrayList<WxExtraInfo>();
}
