/*
 * Lists the tracks of one media file through a MediaExtractor and caches them for later calls.
 * getTracks builds an extractor, keeps every audio track and the video tracks that pass its MIME
 * and codec-id filter, and releases the extractor. getTracksOfType narrows that cached list to one
 * media type. Both methods are synchronized on the asset, so the cache is filled by only one
 * thread at a time. The metadataRetriever field is filled lazily by MediaTrackInfo and shared by
 * all tracks of this asset.
 */
package app.media.source;

import android.annotation.TargetApi;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.renrerix.utils.LLog;

/**
 * MediaAssetSource 用于读取媒体文件的轨道信息。
 */
public final class MediaAssetSource {

    public final File file;
    /**
     * Null until a track first asks for its orientation; after that it is shared by every track of
     * this asset.
     */
    public MediaMetadataRetriever metadataRetriever;
    /**
     * Null until the first getTracks call. An empty list is not treated as cached, so the file is
     * parsed again on the next call.
     */
    public ArrayList<MediaTrackInfo> tracks;

    public MediaAssetSource(File file) {
        this.file = file;
    }

    @Override
    public String toString() {
        return "Asset : " + file.getAbsolutePath();
    }

    public MediaExtractor createExtractor() {
        MediaExtractor extractor = null;

        if (file == null) {
            return null;
        }
        // Takes the text after the last dot, so "clip.MP4" gives "MP4". A name with no dot gives
        // lastIndexOf -1, so the whole name is used.
        String extension = file.getName()
                .substring(file.getName().lastIndexOf(".") + 1);
        // The check uses contains on the lowercased extension. For these image files no extractor
        // is made, and getTracks returns an empty list.
        if (extension.toLowerCase().contains("png") || extension.toLowerCase().contains("jpg") || extension.toLowerCase().contains("jpeg")
                || extension.toLowerCase().contains("gif") || extension.toLowerCase().contains("webp")) {
            return null;
        }

        extractor = new MediaExtractor();
        try {
            // A failed setDataSource is printed, the extractor is released and no extractor is
            // returned.
            extractor.setDataSource(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            extractor.release();
            return null;
        }

        return extractor;
    }

    @TargetApi(16)
    public synchronized List<MediaTrackInfo> getTracks() {
        if (tracks == null) {
            tracks = new ArrayList<>();
        }

        if (tracks.size() > 0) {
            return new ArrayList(tracks);
        }

        MediaExtractor extractor = createExtractor();
        if (extractor == null) {
            return tracks;
        }

        try {
            // A file with no tracks is released here and leaves the cache empty.
            if (extractor.getTrackCount() <= 0) {
                extractor.release();
                return tracks;
            }
            int n = extractor.getTrackCount();
            for (int i = 0; i < n; ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    MediaTrackInfo track = new MediaTrackInfo(this, format, i);
                    tracks.add(track);
                } else if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    // An ffmpeg-typed video track is kept only if it has a codec-id outside the
                    // excluded values. Without a codec-id it is dropped and nothing is logged.
                    if(format.getString("mime").equalsIgnoreCase("video/ffmpeg")){
                        if (format.containsKey("codec-id")) {
                            int codecId = format.getInteger("codec-id");
                            if(codecId == 62 || codecId == 89 || codecId == 97 || codecId == 98
                                    || codecId == 171 || codecId == 172){
                                LLog.e("mime : %s  codec-id : %s", format.getString("mime"), format.getInteger("codec-id"));
                            }else {
                                switch (codecId){
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                        LLog.e("mime : %s  codec-id : %s", format.getString("mime"), format.getInteger("codec-id"));
                                        break;
                                    default:
                                        MediaTrackInfo track = new MediaTrackInfo(this, format, i);
                                        tracks.add(track);
                                }
                            }
                        }

                    }else {
                        MediaTrackInfo track = new MediaTrackInfo(this, format, i);
                        tracks.add(track);
                    }
                } else {
                    LLog.e("不支持 %s 轨道", format.getString(MediaFormat.KEY_MIME));
                }
            }
        } catch (Exception ex) {
            // Any exception while reading formats ends the loop. Tracks added before the failure
            // stay in the cache.
            LLog.e("%s 轨道解析错误 %s", this, ex);
        } finally {
            // The extractor is needed only to read the formats, so it is released on every path
            // that reaches the try.
            extractor.release();
        }

        return tracks;
    }

    /**
     * Builds a new list on each call. Null entries are skipped, and the match uses the media type
     * of each track's wrapped format.
     */
    public synchronized ArrayList<AVMediaTrack> getTracksOfType(AVMediaType mediaType) {
        ArrayList<AVMediaTrack> mediaTracks = new ArrayList<>(1);
        List<MediaTrackInfo> tracks = getTracks();

        if (tracks == null) {
            return mediaTracks;
        }

        for (Object track : tracks) {
            if (track == null) {
                continue;
            }
            if (((MediaTrackInfo) track).format.getMediaType() == mediaType) {
                mediaTracks.add((MediaTrackInfo) track);
            }

        }
        return mediaTracks;
    }
}
