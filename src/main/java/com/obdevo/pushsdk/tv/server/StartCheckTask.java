package com.obdevo.pushsdk.tv.server;

import com.obdevo.pushsdk.tv.weixin.WeiXinBusiness;

import java.util.TimerTask;

class StartCheckTask extends TimerTask {
    
    final TaskManager monitor;
    
    StartCheckTask(TaskManager monitor) {
        this.monitor=monitor;
    }
    
    @Override
    public void run() {
        // 查询微信
        WeiXinBusiness.getInstance().queryDeviceInfo(true, null);
    }
    
}
