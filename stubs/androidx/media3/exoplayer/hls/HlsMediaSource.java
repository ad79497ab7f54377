/*
 * Stand-in for media3's HLS module (androidx.media3:media3-exoplayer-hls), which the registry does not serve.
 * ExoPlayer's DefaultMediaSourceFactory loads HlsMediaSource.Factory by this name for an .m3u8 address (the
 * backend's stream, or the location.m3u8 of a downloaded score). This one reads a media playlist through the
 * player's DataSource and plays its segments one after another as progressive media, the TS segments read by
 * media3-extractor. Master playlists, encryption and live playlists are not handled.
 */
package androidx.media3.exoplayer.hls;

import android.net.Uri;
import android.os.Handler;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.UriUtil;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceUtil;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.source.CompositeMediaSource;
import androidx.media3.exoplayer.source.ConcatenatingMediaSource2;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.Allocator;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class HlsMediaSource extends CompositeMediaSource<Void> {

    public static final class Factory implements MediaSource.Factory {
        private final DataSource.Factory dataSourceFactory;
        private final ProgressiveMediaSource.Factory segmentFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
            segmentFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }

        @Override
        public Factory setDrmSessionManagerProvider(DrmSessionManagerProvider provider) {
            segmentFactory.setDrmSessionManagerProvider(provider);
            return this;
        }

        @Override
        public Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy policy) {
            // The policy reaches only the segment sources, and the playlist itself is read once
            // with no retry. Media3's HlsMediaSource differs: it loads its playlists under this
            // load error handling policy.
            segmentFactory.setLoadErrorHandlingPolicy(policy);
            return this;
        }

        @Override
        public int[] getSupportedTypes() {
            return new int[] {C.CONTENT_TYPE_HLS};
        }

        @Override
        public MediaSource createMediaSource(MediaItem mediaItem) {
            return new HlsMediaSource(mediaItem, dataSourceFactory, segmentFactory);
        }
    }

    private final MediaItem mediaItem;
    private final DataSource.Factory dataSourceFactory;
    private final ProgressiveMediaSource.Factory segmentFactory;
    private MediaSource segments;
    private volatile IOException playlistError;

    private HlsMediaSource(MediaItem mediaItem, DataSource.Factory dataSourceFactory, ProgressiveMediaSource.Factory segmentFactory) {
        this.mediaItem = mediaItem;
        this.dataSourceFactory = dataSourceFactory;
        this.segmentFactory = segmentFactory;
    }

    @Override
    protected void prepareSourceInternal(TransferListener transferListener) {
        super.prepareSourceInternal(transferListener);
        Handler handler = Util.createHandlerForCurrentLooper();
        new Thread(() -> {
            try {
                MediaSource loaded = loadPlaylist();
                handler.post(() -> {
                    segments = loaded;
                    prepareChildSource(null, loaded);
                });
            } catch (IOException | RuntimeException e) {
                playlistError = e instanceof IOException ? (IOException) e : new IOException(e);
            }
        }, "hls-playlist").start();
    }

    /** The playlist's segments in order, each given its #EXTINF duration until its own is known. */
    private MediaSource loadPlaylist() throws IOException {
        Uri uri = mediaItem.localConfiguration.uri;
        DataSource source = dataSourceFactory.createDataSource();
        String playlist;
        try {
            source.open(new DataSpec(uri));
            playlist = new String(DataSourceUtil.readToEnd(source), StandardCharsets.UTF_8);
        } finally {
            DataSourceUtil.closeQuietly(source);
        }
        ConcatenatingMediaSource2.Builder builder = new ConcatenatingMediaSource2.Builder().setMediaItem(mediaItem);
        long durationMs = C.TIME_UNSET;
        int count = 0;
        for (String line : playlist.split("\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                durationMs = (long) (Float.parseFloat(line.substring(8).split(",")[0]) * 1000);
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                builder.add(segmentFactory.createMediaSource(MediaItem.fromUri(UriUtil.resolveToUri(uri.toString(), line))), durationMs);
                count++;
            }
        }
        if (count == 0) throw new IOException("No segments in " + uri);
        return builder.build();
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        if (playlistError != null) throw playlistError;
        super.maybeThrowSourceInfoRefreshError();
    }

    @Override
    protected void onChildSourceInfoRefreshed(Void id, MediaSource mediaSource, Timeline timeline) {
        refreshSourceInfo(timeline);
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        return segments.createPeriod(id, allocator, startPositionUs);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        segments.releasePeriod(mediaPeriod);
    }
}
