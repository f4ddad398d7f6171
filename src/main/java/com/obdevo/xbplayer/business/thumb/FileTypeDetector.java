/*
 * Gives every known file type a small int code and maps file extensions to that code and a MIME
 * type. The codes come from one counter in declaration order, so the audio, video, image, app and
 * text/subtitle types each take a contiguous range. Static fields initialize top to bottom, so
 * every code is fixed and both maps exist before the static block registers extensions. Range
 * checks compare a code with a group's bounds. The file-name checks take the extension from a
 * name, look it up, then apply a range check, and an unregistered extension counts as no match.
 */
package com.obdevo.xbplayer.business.thumb;

import java.util.HashMap;
import java.util.Locale;

public class FileTypeDetector {

    /*************************************************************************
     * 文件分类
     *************************************************************************/
    private static int idCounter = 0;

    /**
     * Returns the current counter and then increments it. Each constant calls this once during
     * class initialization, in field order, so MP3 gets 0, M4A gets 1, and so on.
     */
    static int nextCode() {
        return idCounter++;
    }

    /**
     * 音频范围
     */
    public static final int MP3 = nextCode();
    /**
     * Audio is MP3 through FLAC inclusive, codes 0 to 12. A new audio constant must sit between
     * these bounds, and inserting any constant shifts the code of every constant after it.
     */
    private static final int AUDIO_RANGE_START = MP3;
    public static final int M4A = nextCode();
    public static final int WAV = nextCode();
    public static final int WMA = nextCode();
    public static final int OGG = nextCode();
    public static final int AAC = nextCode();
    public static final int AC3 = nextCode();
    public static final int APE = nextCode();
    public static final int MP2 = nextCode();
    public static final int MPA = nextCode();
    public static final int M1A = nextCode();
    public static final int M2A = nextCode();
    public static final int FLAC = nextCode();
    private static final int AUDIO_RANGE_END = FLAC;

    /**
     * 视频范围
     */
    public static final int MP4 = nextCode();
    private static final int VIDEO_RANGE_START = MP4;
    public static final int M4V = nextCode();
    public static final int THREE_GP = nextCode();
    public static final int THREE_G2 = nextCode();
    public static final int WMV = nextCode();
    public static final int ASF = nextCode();
    public static final int MKV = nextCode();
    public static final int AVI = nextCode();
    public static final int FLV = nextCode();
    public static final int WM = nextCode();
    public static final int RM = nextCode();
    public static final int RMVB = nextCode();
    public static final int MOV = nextCode();
    public static final int WEBM = nextCode();
    public static final int TS = nextCode();
    public static final int TP = nextCode();
    public static final int M2TS = nextCode();
    /**
     * VIDEO_MAX takes code 30 and closes the video range (MP4 = 13 through 30). No extension is
     * registered to it, so it counts as video only when passed in directly as a code.
     */
    public static final int VIDEO_MAX = nextCode();
    private static final int VIDEO_RANGE_END = VIDEO_MAX;

    /**
     * 图片范围
     */
    public static final int JPG = nextCode();
    private static final int IMAGE_RANGE_START = JPG;
    public static final int GIF = nextCode();
    public static final int PNG = nextCode();
    public static final int BMP = nextCode();
    public static final int WBMP = nextCode();
    public static final int WEBP = nextCode();
    /**
     * Images are JPG through WEBP, codes 31 to 36.
     */
    private static final int IMAGE_RANGE_END = WEBP;

    /**
     * 应用类型
     */
    public static final int APK = nextCode();
    /**
     * GPK gets its own code (38), and isApkType compares against APK (37) alone, so it returns
     * false for GPK.
     */
    public static final int GPK = nextCode();

    /**
     * 文本/字幕文件
     */
    public static final int SRT = nextCode();
    public static final int HTML = nextCode();
    public static final int JS = nextCode();
    /**
     * isDocument uses SRT through CSS, codes 39 to 42, as its range.
     */
    public static final int CSS = nextCode();

    /**
     * Keys are lowercase extensions without the dot. Both maps are filled only by the static block
     * during class initialization.
     */
    private static HashMap<String, FileTypeInfo> mimeInfoByExt = new HashMap<String, FileTypeInfo>();
    private static final HashMap<Integer, String> mimeByTypeId = new HashMap<Integer, String>();

    /**
     * Registering an extension a second time replaces its earlier entry. When several extensions
     * share one id, mimeByTypeId keeps the MIME type of the last registration: MP4 ends as
     * "video/mpeg" after mpg and mpeg are registered.
     */
    static void register(String ext, int typeId, String mimeType) {
        mimeInfoByExt.put(ext, new FileTypeInfo(typeId, mimeType));
        mimeByTypeId.put(typeId, mimeType);
    }

    static {
        /**
         * 音频对应扩展名
         */
        register("wav", WAV, "audio/x-wav");
        register("wma", WMA, "audio/x-ms-wma");
        register("mp3", MP3, "audio/mpeg");
        register("aac", AAC, "audio/*");
        register("flac", FLAC, "audio/*");
        register("ape", APE, "audio/*");
        register("ac3", AC3, "audio/*");
        register("ogg", OGG, "audio/ogg");
        register("m4a", M4A, "audio/mp4");
        register("mp2", MP2, "audio/*");
        register("mpa", MPA, "audio/*");
        register("m1a", M1A, "audio/*");
        register("m2a", M2A, "audio/*");
        /**
         * 视频对应扩展名
         */
        register("avi", AVI, "video/avi");
        register("mp4", MP4, "video/mp4");
        register("mkv", MKV, "video/*");
        register("wmv", WMV, "video/x-ms-wmv");
        register("flv", FLV, "video/*");
        register("asf", ASF, "video/x-ms-asf");
        register("3gp", THREE_GP, "video/3gpp");
        register("m4v", M4V, "video/mp4");
        // mpg and mpeg reuse MP4's code, so by code they are indistinguishable from mp4 and count
        // as video.
        register("mpg", MP4, "video/mpeg");
        register("mpeg", MP4, "video/mpeg");
        register("wm", WM, "video/*");
        register("rm", RM, "video/*");
        register("rmvb", RMVB, "video/*");
        register("mov", MOV, "video/*");
        register("3gpp", THREE_GP, "video/3gpp");
        register("3g2", THREE_G2, "video/3gpp2");
        register("3gpp2", THREE_G2, "video/3gpp2");
        register("webm", WEBM, "video/webm");
        register("ts", TS, "video/*");
        register("tp", TP, "video/*");
        register("m2ts", M2TS, "video/*");
        /**
         * 图片对应扩展名
         */
        register("jpg", JPG, "image/jpeg");
        register("jpeg", JPG, "image/jpeg");
        register("gif", GIF, "image/gif");
        register("png", PNG, "image/png");
        register("bmp", BMP, "image/x-ms-bmp");
        register("wbmp", WBMP, "image/vnd.wap.wbmp");
        register("webp", WEBP, "image/webp");
        /**
         * 应用对应扩展名
         */
        register("apk", APK, "application/vnd.android.package-archive");
        register("gpk", GPK, "application/vnd.android.package-archive");
        /**
         * 字幕/文本文件扩展名
         */
        register("srt", SRT, "application/x-subrip");
        register("html", HTML, "text/html");
        register("xhtml", HTML, "text/html");
        register("htm", HTML, "text/html");
        register("aspx", HTML, "text/html");
        register("php", HTML, "text/html");
        register("jsp", HTML, "text/html");
        register("js", JS, "text/javascript");
        register("css", CSS, "text/css");

    }

    /**
     * 返回文件类型是否为音频类型
     *
     * @param type 文件类型
     */
    public static boolean isAudioType(int type) {
        // Both bounds are inclusive, so 12 (FLAC) is audio and 13 (MP4) is not.
        return type >= AUDIO_RANGE_START && type <= AUDIO_RANGE_END;
    }

    /**
     * 返回文件类型是否为视频类型
     *
     * @param type 文件类型
     */
    public static boolean isVideoType(int type) {
        return type >= VIDEO_RANGE_START && type <= VIDEO_RANGE_END;
    }

    /**
     * 返回文件名是否为视频类型
     */
    public static boolean isVideoFile(String file_name) {
        FileTypeInfo typeInfo = findMimeByFileName(file_name);
        // An unknown or missing extension gives null, so the result is false rather than an
        // exception.
        return typeInfo != null && isVideoType(typeInfo.typeId);
    }

    /**
     * 返回文件类型是否图片类型
     */
    public static boolean isImageType(int type) {
        return type >= IMAGE_RANGE_START && type <= IMAGE_RANGE_END;
    }

    /**
     * 返回文件名是否为图片类型
     */
    public static boolean isImageFile(String file_name) {
        FileTypeInfo typeInfo = findMimeByFileName(file_name);
        return typeInfo != null && isImageType(typeInfo.typeId);
    }

    /**
     * 返回文件类型是否应用类型
     *
     * @param type 文件类型
     */
    public static boolean isApkType(int type) {
        return type == APK;
    }

    /**
     * 返回文件类型是否为字幕/文本类型
     */
    public static boolean isDocument(int type) {
        return type >= SRT && type <= CSS;
    }

    /**
     * 返回文件名是否为音视频类型
     */
    public static boolean isMediaFile(String file_name) {
        FileTypeInfo typeInfo = findMimeByFileName(file_name);
        return typeInfo != null && (isVideoType(typeInfo.typeId) || isAudioType(typeInfo.typeId));
    }

    /**
     * 返回文件名是否为已知类型
     */
    public static boolean isSupported(String file_name) {
        return findMimeByFileName(file_name) != null;
    }

    /**
     * 查询文件名之后返回类型信息
     */
    public static FileTypeInfo findMimeByFileName(String file_name) {
        // Takes the text after the last dot anywhere in the string, so "a.b.MKV" gives "mkv" and
        // resolves to MKV. A name with no dot returns null, and a null name throws
        // NullPointerException.
        int i = file_name.lastIndexOf(".");
        if (i < 0) return null;
        String ext = file_name.substring(i + 1).toLowerCase(Locale.ROOT);
        return findMimeByExtension(ext);
    }

    /**
     * 查询扩展名后返回类型信息
     */
    public static FileTypeInfo findMimeByExtension(String ext) {
        // Locale.ROOT keeps lowercasing independent of the device locale, so "AVI" always becomes
        // "avi", making the lookup case-insensitive. A null extension throws.
        return mimeInfoByExt.get(ext.toLowerCase(Locale.ROOT));
    }
}
