package com.obdevo.pushsdk.tv.server;

import com.obdevo.pushsdk.tv.weixin.WeiXinBusiness;

import java.util.TimerTask;

class RestartCheckTask extends TimerTask {
    
    final TaskManager monitor;
    
    RestartCheckTask(TaskManager monitor) {
        this.monitor=monitor;
    }
    
    @Override
    public void run() {
        // 查询微信
        WeiXinBusiness.getInstance().queryDeviceInfo(true, null);
    }
    
}
