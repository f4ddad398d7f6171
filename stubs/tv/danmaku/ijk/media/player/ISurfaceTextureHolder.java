// Stand-in for ijkplayer's ISurfaceTextureHolder (ijkplayer is a native decoder that no registry
// serves): a player that can render into a SurfaceTexture. Only the member the library calls.
package tv.danmaku.ijk.media.player;

import android.graphics.SurfaceTexture;

public interface ISurfaceTextureHolder {

    void setSurfaceTexture(SurfaceTexture surfaceTexture);
}
