/*
 * One track of a MediaAssetSource: its wrapped format, its track index and a lazily read
 * orientation. getOrientation reads the rotation through the asset's shared MediaMetadataRetriever
 * on first use and caches the result on this track.
 */
package app.media.source;

import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import org.renrerix.gl.GLImageOrientation;

public final class MediaTrackInfo extends AVMediaTrack {
    public GLImageOrientation orientation;
    public final MediaAssetSource asset;

    public MediaTrackInfo(MediaAssetSource asset, MediaFormat mediaFormat, int trackIndex) {
        super(AVMediaFormat.createFormat(mediaFormat), trackIndex);
        // Null until getOrientation first runs. After that, the cached value is returned.
        this.orientation = null;
        this.asset = asset;
    }

    public final GLImageOrientation getOrientation() {
        if (this.orientation != null) {
            return this.orientation;
        }
        MediaTrackInfo track = this;
        MediaAssetSource asset = track.asset;
        // The retriever is made once per asset and pointed at the file, then reused by every track
        // of that asset.
        if (asset.metadataRetriever == null) {
            asset.metadataRetriever = new MediaMetadataRetriever();
            asset.metadataRetriever.setDataSource(asset.file.getAbsolutePath());
        }

        MediaMetadataRetriever retriever = asset.metadataRetriever;
        String rotation;
        int extractMetadata;
        if (retriever != null
                && (rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)) != null) {
            // A rotation string such as "90" becomes 90. When no rotation is reported, 0 is used.
            extractMetadata = Integer.parseInt(rotation);
        } else {
            extractMetadata = 0;
        }

        this.orientation = GLImageOrientation.getValue(extractMetadata,false);

        return this.orientation;
    }

}
