package com.obdevo.pushsdk.tv.event;

import com.obdevo.pushsdk.tv.download.DownloadTaskInfo;

public class MessageEvent extends BaseEvent {
    public DownloadTaskInfo data;
    public String name;
    public boolean sticky;

    public MessageEvent(String name, DownloadTaskInfo data, boolean sticky) {
        super();
        this.data = data;
        this.name = name;
        this.sticky = sticky;
    }

}
