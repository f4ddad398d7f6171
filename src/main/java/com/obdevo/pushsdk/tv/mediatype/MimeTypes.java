package com.obdevo.pushsdk.tv.mediatype;

import java.util.HashMap;
import java.util.Locale;

public class MimeTypes {

    // ------------------------------------------------------------------
    // 媒体类型ID
    // ------------------------------------------------------------------

    /** 以下为支持的音频类型 */
    public static final int TYPE_MP3 = nextId();

    private static final int AUDIO_FIRST = TYPE_MP3;

    public static final int TYPE_M4A = nextId();
    public static final int TYPE_WAV = nextId();
    public static final int TYPE_WMA = nextId();
    public static final int TYPE_OGG = nextId();
    public static final int TYPE_AAC = nextId();
    public static final int TYPE_AC3 = nextId();
    public static final int TYPE_APE = nextId();

    public static final int TYPE_MP2 = nextId();
    public static final int TYPE_MPA = nextId();
    public static final int TYPE_M1A = nextId();
    public static final int TYPE_M2A = nextId();

    public static final int TYPE_FLAC = nextId();
    private static final int AUDIO_LAST = TYPE_FLAC;

    /** 以下为支持的视频类型 */
    public static final int TYPE_MP4 = nextId();
    private static final int VIDEO_FIRST = TYPE_MP4;

    public static final int TYPE_M4V = nextId();
    public static final int TYPE_3GP = nextId();
    public static final int TYPE_3G2 = nextId();
    public static final int TYPE_WMV = nextId();
    public static final int TYPE_ASF = nextId();
    public static final int TYPE_MKV = nextId();
    public static final int TYPE_AVI = nextId();
    public static final int TYPE_FLV = nextId();

    public static final int TYPE_WM = nextId();
    public static final int TYPE_RM = nextId();
    public static final int TYPE_RMVB = nextId();
    public static final int TYPE_MOV = nextId();
    public static final int TYPE_WEBM = nextId();

    public static final int TYPE_TS = nextId();
    public static final int TYPE_TP = nextId();
    public static final int TYPE_M2TS = nextId();

    public static final int TYPE_RESERVED = nextId();
    private static final int VIDEO_LAST = TYPE_RESERVED;

    /** 以下为支持的图片类型 */
    public static final int TYPE_JPG = nextId();
    private static final int IMAGE_FIRST = TYPE_JPG;

    public static final int TYPE_GIF = nextId();
    public static final int TYPE_PNG = nextId();
    public static final int TYPE_BMP = nextId();
    public static final int TYPE_WBMP = nextId();

    public static final int TYPE_WEBP = nextId();
    private static final int IMAGE_LAST = TYPE_WEBP;

    /** android安装应用包 */
    public static final int TYPE_APK = nextId();

    // ------------------------------------------------------------------
    // 媒体类型转换表
    // ------------------------------------------------------------------

    private static HashMap<String, MimeType> EXTENSION_MAP = new HashMap<String, MimeType>();

    // ------------------------------------------------------------------
    // 类型ID和mime对照表
    // ------------------------------------------------------------------

    private static final HashMap<Integer, String> ID_MIME_MAP = new HashMap<Integer, String>();

    private static int nextIdCounter = 0;

    static int nextId() {
        return nextIdCounter++;
    }

    // ------------------------------------------------------------------
    // 注册媒体类型信息
    // ------------------------------------------------------------------
    static void registerType(String ext, int typeId, String mimeType) {
        EXTENSION_MAP.put(ext, new MimeType(typeId, mimeType));
        ID_MIME_MAP.put(typeId, mimeType);
    }

    // ------------------------------------------------------------------
    // 初始化媒体类型数据
    // ------------------------------------------------------------------
    static {
        // @formatter:off
        // audio
        registerType("wav", TYPE_WAV, "audio/x-wav");
        registerType("wma", TYPE_WMA, "audio/x-ms-wma");
        registerType("mp3", TYPE_MP3, "audio/mpeg");
        registerType("aac", TYPE_AAC, "audio/*");
        registerType("flac", TYPE_FLAC, "audio/*");
        registerType("ape", TYPE_APE, "audio/*");
        registerType("ac3", TYPE_AC3, "audio/*");
        registerType("ogg", TYPE_OGG, "audio/ogg");
        registerType("m4a", TYPE_M4A, "audio/mp4");
        registerType("mp2", TYPE_MP2, "audio/*");
        registerType("mpa", TYPE_MPA, "audio/*");
        registerType("m1a", TYPE_M1A, "audio/*");
        registerType("m2a", TYPE_M2A, "audio/*");
        // video
        registerType("avi", TYPE_AVI, "video/avi");
        registerType("mp4", TYPE_MP4, "video/mp4");
        registerType("mkv", TYPE_MKV, "video/*");
        registerType("wmv", TYPE_WMV, "video/x-ms-wmv");
        registerType("flv", TYPE_FLV, "video/*");
        registerType("asf", TYPE_ASF, "video/x-ms-asf");
        registerType("3gp", TYPE_3GP, "video/3gpp");
        registerType("m4v", TYPE_M4V, "video/mp4");
        registerType("mpg", TYPE_MP4, "video/mpeg");
        registerType("mpeg", TYPE_MP4, "video/mpeg");
        registerType("wm", TYPE_WM, "video/*");
        registerType("rm", TYPE_RM, "video/*");
        registerType("rmvb", TYPE_RMVB, "video/*");
        registerType("mov", TYPE_MOV, "video/*");
        registerType("3gpp", TYPE_3GP, "video/3gpp");
        registerType("3g2", TYPE_3G2, "video/3gpp2");
        registerType("3gpp2", TYPE_3G2, "video/3gpp2");
        registerType("webm", TYPE_WEBM, "video/webm");
        // video2
        registerType("ts", TYPE_TS, "video/*");
        registerType("tp", TYPE_TP, "video/*");
        registerType("m2ts", TYPE_M2TS, "video/*");
        // image
        registerType("jpg", TYPE_JPG, "image/jpeg");
        registerType("jpeg", TYPE_JPG, "image/jpeg");
        registerType("gif", TYPE_GIF, "image/gif");
        registerType("png", TYPE_PNG, "image/png");
        registerType("bmp", TYPE_BMP, "image/x-ms-bmp");
        registerType("wbmp", TYPE_WBMP, "image/vnd.wap.wbmp");
        registerType("webp", TYPE_WEBP, "image/webp");

        registerType("apk", TYPE_APK, "application/vnd.android.package-archive");
        // @formatter:on
    }

    // 一般根据url后面的文件后缀判断文件的扩展名等信息
    public static MimeType findByFileName(String url) {
        MimeType ret = null;
        int ix = url.lastIndexOf(".");
        if (ix >= 0) {
            ret = EXTENSION_MAP.get(url.substring(ix + 1)
                    .toLowerCase(Locale.ROOT));
        }

        return ret;
    }
}
