package media.chunks;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.i_2;
import com.google.android.exoplayer2.upstream.k_2;

/**
 * A {@link MediaChunk} that also carries its chunk index.
 */
public abstract class TrackChunk extends MediaChunk
{
    /**
     * Chunk index as given by the caller; it is not derived from the start and end times.
     */
    public final long chunkIndex;

    public TrackChunk(i_2 dataSource, k_2 dataSpec, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long startTimeUs, long endTimeUs, long chunkIndex)
    {
        // Every chunk built through this class passes the same constant here; only the other
        // arguments vary.
        super(dataSource, dataSpec, 1, trackFormat, trackSelectionReason, trackSelectionData, startTimeUs, endTimeUs);
        com.google.android.exoplayer2.util.a_2.e(trackFormat);
        this.chunkIndex = chunkIndex;
    }
}
