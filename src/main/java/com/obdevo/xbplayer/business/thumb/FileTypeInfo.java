/*
 * Immutable pair holding a FileTypeDetector type code and the MIME type that was registered with
 * it.
 */
package com.obdevo.xbplayer.business.thumb;

public class FileTypeInfo {

    public final int typeId;
    public final String mimeType;

    FileTypeInfo(int typeId, String mimeType) {
        this.typeId = typeId;
        this.mimeType = mimeType;
    }
}
