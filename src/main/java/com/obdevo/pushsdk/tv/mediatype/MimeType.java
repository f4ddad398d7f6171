package com.obdevo.pushsdk.tv.mediatype;

public class MimeType {

    /** 类型ID */
    public final int typeId;
    /** mime类型 如"video/mp4" */
    public final String mimeType;

    MimeType(int typeId, String mimeType) {
        this.typeId = typeId;
        this.mimeType = mimeType;
    }
}
