package com.obdevo.pushsdk.tv.util;

/**
 * enum Volume type
 */
public enum VolumeType {
    /**
     * VolumeManager gives the primary storage directory this type.
     */
    INTERNAL, //内部
    EXTERNAL, // 外部分区
    /**
     * Any other path containing "usb", ignoring case.
     */
    USB // usb
}
