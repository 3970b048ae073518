/*
 * Defines a media chunk base that fixes the data type to DATA_TYPE_MEDIA and records an immutable
 * chunk index alongside the timing and format its superclass keeps.
 */
package media.chunks;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.chunk.Chunk;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Assertions;

/**
 * A {@link Chunk} of media that also carries its chunk index.
 */
public abstract class TrackChunk extends Chunk
{
    public final long chunkIndex;

    public TrackChunk(DataSource dataSource, DataSpec dataSpec, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long startTimeUs, long endTimeUs, long chunkIndex)
    {
        super(dataSource, dataSpec, C.DATA_TYPE_MEDIA, trackFormat, trackSelectionReason, trackSelectionData, startTimeUs, endTimeUs);
        // Java requires the super call first, so this check on trackFormat can only run after the
        // superclass has already received it.
        Assertions.checkNotNull(trackFormat);
        this.chunkIndex = chunkIndex;
    }
}
