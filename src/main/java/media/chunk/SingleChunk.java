package media.chunk;

import app.listener3.TrackFormat;

import common.Checks;

import extractor.SampleSink;
import extractor.SourceInput;

import java.io.IOException;

import source.SampleBuffer;

import upstream.ByteSource;
import upstream.LoadSpec;
import upstream.LoadingSource;
import upstream.SourceUtils;

/**
 * A chunk consisting of a single sample.
 */
@Deprecated
public final class SingleChunk extends OutputChunk {
    public final int trackIndex;
    /**
     * Despite its name, this holds the TrackFormat set on track trackIndex before any data is
     * appended.
     */
    public final TrackFormat dataSpec;

    /**
     * Kept across calls to load(), so a repeated load reopens the source at this offset instead of
     * at the start.
     */
    public long bytesLoaded;
    public boolean loadFinished;

    /**
     * Creates an instance.
     *
     * @param dataSource A {@link ByteSource} for loading the data.
     * @param dataSpec Defines the bytes to load.
     * @param startTimeUs The start time of the media contained by the chunk, in microseconds.
     * @param endTimeUs The end time of the media contained by the chunk, in microseconds.
     * @param chunkIndex The index of the chunk.
     * @param trackIndex The index of the track to which the sample is written.
     * @param dataSpec1 The format set on that track.
     */
    public SingleChunk(
            ByteSource dataSource,
            LoadSpec dataSpec,
            TrackFormat trackFormat,
            int trackSelectionReason,
            Object trackSelectionData,
            long startTimeUs,
            long endTimeUs,
            long chunkIndex,
            int trackIndex,
            TrackFormat dataSpec1) {
        super(
                dataSource,
                dataSpec,
                trackFormat,
                trackSelectionReason,
                trackSelectionData,
                startTimeUs,
                endTimeUs,
                -9223372036854775807L,
                -9223372036854775807L,
                chunkIndex);
        this.trackIndex = trackIndex;
        this.dataSpec = dataSpec1;
    }

    /**
     * Does nothing. A started load() runs until appendData returns -1 or an exception ends it.
     */
    @Override
    public void cancelLoad() {
        // Intentional no-op.
    }

    @Override
    public boolean isLoaded() {
        return loadFinished;
    }

    @Override
    public void load() throws IOException {
        LoadingSource dataReader = this.source;
        ChunkOutput sampleQueues = this.output;
        Checks.checkStateNotNull(sampleQueues);

        // Clear any time offset on the output's sample buffers.
        SampleBuffer[] sampleBuffers = sampleQueues.sampleBuffers;
        // Starts at 0, so the first pass of the read loop adds nothing to bytesLoaded.
        int bytesAppended = 0;
        for (SampleBuffer sampleBuffer : sampleBuffers) {
            // Only buffers with a nonzero offset are changed, so offsetChanged is set only when
            // the value actually changes.
            if (sampleBuffer.timeOffset != 0L) {
                sampleBuffer.timeOffset = 0L;
                sampleBuffer.offsetChanged = true;
            }
        }

        SampleSink output = sampleQueues.track(trackIndex);
        output.setFormat(dataSpec);

        try {
            // A length of -1 from open stays -1. Any other length is shifted by bytesLoaded, so
            // 300 after 200 loaded gives 500.
            long resource = dataReader.open(this.loadSpec.fromOffset(this.bytesLoaded));
            if (resource != -1L) {
                resource += this.bytesLoaded;
            }

            SourceInput input = new SourceInput(this.source, this.bytesLoaded, resource);
            // Load the sample data.
            while (bytesAppended != -1) {
                // The previous append is added before the next read. The -1 end marker is never
                // added because the loop exits first.
                bytesLoaded += bytesAppended;
                bytesAppended = output.appendData(input, Integer.MAX_VALUE, true);
            }

            // The whole of bytesLoaded becomes the size of the one committed sample, at
            // startTimeUs with offset 0.
            bytesAppended = (int) bytesLoaded;
            output.commitSample(startTimeUs, 1, bytesAppended, 0, null);
        } finally {
            // The source is closed even when reading throws. In that case loadFinished is left
            // false.
            SourceUtils.closeQuietly(dataReader);
        }
        // Reached only after the sample is committed and the source is closed.
        loadFinished = true;
    }
}
