/*
 * One mounted volume. Device, mount path and filesystem type are fixed at construction. The
 * package-private flags are filled in by VolumeManager while it scans. Equality and hashing use
 * only the path, so two entries with the same mount point are equal whatever their device.
 * isScanned checks for the marker file VolumeManager writes into accepted volumes.
 */
package com.obdevo.pushsdk.tv.util;

import java.io.File;

/**
 * 分区的相关 属性
 * 文件系统类型等
 */
public final class StorageVolume {

    public final String device;
    public final String fsType;
    public final File path;
    /**
     * Null until VolumeManager classifies the volume.
     */
    VolumeType type;
    boolean readOnly;
    /**
     * Set only for read-only volumes. It is true when an xbpush directory under an app-specific
     * external directory lies on this mount.
     */
    boolean kitKatWritable;
    boolean removable;
    boolean emulated;

    StorageVolume(String device, File path, String fsType) {
        this.device = device;
        this.path = path;
        this.fsType = fsType;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public VolumeType getVolumeType() {
        return type;
    }

    /**
     * VolumeManager marks each volume it accepts with a .xb_scanned file at its root.
     */
    public boolean isScanned() {
        return new File(path, ".xb_scanned").exists();
    }

    @Override
    public int hashCode() {
        // Derived from path alone, matching equals.
        final int prime = 31;
        int result = 1;
        result = prime * result
            + ((path == null) ? 0 : path.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        StorageVolume other = (StorageVolume) obj;
        // Two null paths count as equal.
        if (path == null) {
            if (other.path != null)
                return false;
        } else if (!path.equals(other.path))
            return false;
        return true;
    }


    @Override
    public String toString() {
        // Requires a non-null path. A type that has not been set prints as "null".
        return path.getAbsolutePath()
            +(readOnly?" ro ":" rw ")
            +(kitKatWritable?" KitKiaWrite ":" no-KitKiaWrite ")
            +type
            +(removable?" R ":"")
            +(emulated?" E ":"")
            +fsType;
    }
}
