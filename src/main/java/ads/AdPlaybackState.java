package ads;

import android.net.Uri;

import com.google.android.exoplayer2.g_2;
import com.google.android.exoplayer2.o_2;
import com.google.android.exoplayer2.util.O_2;
import com.google.android.exoplayer2.util.a_2;

import java.util.Arrays;

/**
 * Represents the state of ad groups and the ads within them.
 */
public final class AdPlaybackState {

    /**
     * Common instance for an ad group with zero ads.
     */
    public static final AdGroup PLACEHOLDER_AD_GROUP = new AdGroup(0).withAdCount(0);
    /**
     * Each stored group at index i is ad group i + removedAdGroupCount; removed groups are not
     * kept here.
     */
    public static final g_2 CREATOR =
            new o_2();
    /**
     * Placeholder {@code AdPlaybackState} with no ad groups, an unset {@link #contentDurationUs} and
     * an {@link #adResumePositionUs} of zero.
     */
    public static final AdPlaybackState EMPTY = new AdPlaybackState(
            /* adsId= */ null, new AdGroup[0], /* adResumePositionUs= */ 0L, /* contentDurationUs= */ -9223372036854775807L,
            /* removedAdGroupCount= */ 0);

    /**
     * The opaque identifier for ads with which this instance is associated,
     * or {@code null} if unset.
     */
    public final Object adsId;
    /**
     * The number of ad groups.
     */
    public final int adGroupCount;
    /**
     * The position offset in the first unplayed ad at which to begin playback, in microseconds.
     */
    public final long adResumePositionUs;
    /**
     * The duration of the content in microseconds, if known. -9223372036854775807 otherwise.
     */
    public final long contentDurationUs;
    /**
     * Number of ad groups removed from the beginning. The first {@code removedAdGroupCount} ad
     * groups return placeholder information instead of real ad group information.
     */
    public final int removedAdGroupCount;
    /**
     * Holds only the groups not removed: adGroups[i] is ad group i + removedAdGroupCount.
     */
    public final AdGroup[] adGroups;

    /**
     * Creates a new ad playback state with the specified ad group times and an offset of zero.
     *
     * @param adsId          The opaque identifier for ads with which this instance is associated.
     * @param adGroupTimesUs The times of ad groups, in microseconds.
     */
    public AdPlaybackState(Object adsId, long... adGroupTimesUs) {
        // Each group starts with an unknown ad count; resume position is 0, content duration is
        // unset and no groups are removed.
        this(adsId, createAdGroups(adGroupTimesUs), 0L, -9223372036854775807L, 0);
    }

    private AdPlaybackState(Object adsId, AdGroup[] adGroups, long adResumePositionUs,
                            long contentDurationUs, int removedAdGroupCount) {
        this.adsId = adsId;
        this.adResumePositionUs = adResumePositionUs;
        this.contentDurationUs = contentDurationUs;
        // The count includes removed groups, so indexes stay stable when leading groups are
        // removed. For example, 3 stored groups plus 2 removed gives 5.
        this.adGroupCount = adGroups.length + removedAdGroupCount;
        this.adGroups = adGroups;
        this.removedAdGroupCount = removedAdGroupCount;
    }

    /**
     * One group per time, in the given order and without sorting; an empty array gives no groups.
     */
    public static AdGroup[] createAdGroups(long[] adGroupTimesUs) {
        int count = adGroupTimesUs.length;
        AdGroup[] adGroups = new AdGroup[count];
        for (int i = 0; i < count; i++) {
            adGroups[i] = new AdGroup(adGroupTimesUs[i]);
        }
        return adGroups;
    }

    /**
     * Returns the specified {@link AdPlaybackState.AdGroup}.
     */
    public AdGroup getAdGroup(int adGroupIndex) {
        // Removed indexes return the shared placeholder, which has zero ads and so never has
        // unplayed or pending ads. For example, with 2 removed, index 3 reads adGroups[1].
        return adGroupIndex < removedAdGroupCount ? PLACEHOLDER_AD_GROUP
                : adGroups[adGroupIndex - removedAdGroupCount];
    }

    /**
     * Returns the index of the first ad group after {@code positionUs} (or at the end of the
     * content) that still has unplayed ads. Returns -1 if there is no such ad group, if
     * {@code positionUs} is {@link Long#MIN_VALUE} or if it is not before a known
     * {@code periodDurationUs}.
     */
    public int getAdGroupIndexForPositionUs(long positionUs, long periodDurationUs) {
        // Long.MIN_VALUE as a position means the end of the content, so no later group can follow
        // it.
        if (positionUs == Long.MIN_VALUE
                || (periodDurationUs != -9223372036854775807L && positionUs >= periodDurationUs)) {
            return -1;
        }
        // Linear search, as a group at the end of the content (Long.MIN_VALUE) breaks the ordering.
        int index = removedAdGroupCount;
        // A group is skipped if it is at or before the position, or if it has nothing left to
        // play. An end-of-content group is never skipped on time alone.
        while (index < adGroupCount && ((getAdGroup(index).timeUs != Long.MIN_VALUE
                && getAdGroup(index).timeUs <= positionUs)
                || !getAdGroup(index).hasUnplayedAds())) {
            index++;
        }
        return index < adGroupCount ? index : -1;
    }

    /**
     * Returns the index of the latest ad group that {@code positionUs} is not before, if that group
     * still has pending ads. Returns -1 otherwise.
     */
    public int getAdGroupIndexAfterPositionUs(long positionUs, long periodDurationUs) {
        // Walks back from the last group while the position is still before the group. This stops
        // at the latest group the position has reached, or at -1 if it is before all groups.
        int index = adGroupCount - 1;
        while (index >= 0 && shouldPlayAdGroup(positionUs, periodDurationUs, index)) {
            index--;
        }
        // A group that has been reached but has no ads in state 0 or 1 gives -1; a group with an
        // unknown count always qualifies.
        return index < 0 || !getAdGroup(index).hasPendingAds() ? -1 : index;
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation returns {@code true} where {@code obj} is an instance of the same class and
     * both instances have the same ad IDs, ad group counts, ad resume positions, content durations,
     * removed ad group counts and ad groups.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        AdPlaybackState that = (AdPlaybackState) obj;

        return O_2.c(adsId, that.adsId)
                && adGroupCount == that.adGroupCount
                && adResumePositionUs == that.adResumePositionUs
                && contentDurationUs == that.contentDurationUs
                && removedAdGroupCount == that.removedAdGroupCount
                && Arrays.equals(adGroups, that.adGroups);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal instances hash equally.
        int result = adGroupCount;
        result = 31 * result + (adsId == null ? 0 : adsId.hashCode());
        result = 31 * result + (int) adResumePositionUs;
        result = 31 * result + (int) contentDurationUs;
        result = 31 * result + removedAdGroupCount;
        result = 31 * result + Arrays.hashCode(adGroups);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("AdPlaybackState(");
        result.append("adsId=").append(adsId);
        result.append(", adResumePositionUs=").append(adResumePositionUs);
        result.append(", adGroups=[");
        // Only stored groups are printed, so removed groups do not appear.
        for (int i = 0; i < adGroups.length; i++) {
            result.append("adGroup(timeUs=").append(adGroups[i].timeUs);
            result.append(", ads=[");
            for (int j = 0; j < adGroups[i].states.length; j++) {
                result.append("ad(state=");
                // Each ad state is shown as one character; any value outside 0 to 4 is shown as
                // '?'.
                switch (adGroups[i].states[j]) {
                    case 0:
                        result.append('_');
                        break;
                    case 1:
                        result.append('R');
                        break;
                    case 3:
                        result.append('P');
                        break;
                    case 2:
                        result.append('S');
                        break;
                    case 4:
                        result.append('!');
                        break;
                    default:
                        result.append('?');
                        break;
                }
                result.append(", durationUs=").append(adGroups[i].durationsUs[j]);
                result.append(')');
                if (j < adGroups[i].states.length - 1) {
                    result.append(", ");
                }
            }
            result.append("])");
            if (i < adGroups.length - 1) {
                result.append(", ");
            }
        }
        result.append("])");
        return result.toString();
    }

    public final boolean shouldPlayAdGroup(long positionUs, long periodDurationUs, int adGroupIndex) {
        if (positionUs == Long.MIN_VALUE) {
            // A position at the end of the content is never before an ad group.
            return false;
        }
        long adGroupTimeUs = getAdGroup(adGroupIndex).timeUs;
        // An end-of-content group is still ahead unless the period duration is known and the
        // position has reached it.
        return adGroupTimeUs == Long.MIN_VALUE
                ? periodDurationUs == -9223372036854775807L || positionUs < periodDurationUs
                : positionUs < adGroupTimeUs;
    }

    /**
     * Representation of a group of ads, together with their state.
     */
    public static final class AdGroup {

        public static final g_2 CREATOR = new o_2();

        /**
         * The time of the ad group, in microseconds. A value of {@link Long#MIN_VALUE} places the
         * ad group at the end of the content.
         */
        public final long timeUs;
        /**
         * Whether the ad group is server-side inserted; if so, every following ad index counts as
         * the next one to play.
         */
        public final boolean isServerSideInserted;
        /**
         * The count of ads in the group. May be -1 if the ad count is not yet known.
         */
        public final int count;
        /**
         * The URI of each ad in the ad group.
         */
        public final Uri[] uris;
        /**
         * The state of each ad in the ad group.
         */
        public final int[] states;
        /**
         * The durations of each ad in the ad group, in microseconds. A value of
         * -9223372036854775807 indicates that the duration of the respective ad is not yet known.
         */
        public final long[] durationsUs;
        public final long resumePositionUs;

        /**
         * Creates a new ad group with an unknown number of ads.
         *
         * @param timeUs The time of the ad group, in microseconds.
         */
        public AdGroup(long timeUs) {
            // A count of -1 marks the ad count as unknown; the arrays start empty and grow through
            // withAdCount.
            this(
                    timeUs,
					/* count= */
                    -1,
                    new int[0],
                    new Uri[0],
                    new long[0],
					0L,
					/* isServerSideInserted= */
                    false);
        }

        private AdGroup(
                long timeUs,
                int count,
                int[] states,
                Uri[] uris,
                long[] durationsUs,
                long resumePositionUs,
                boolean isServerSideInserted) {
            // states and uris are expected to line up index for index.
            a_2.a(states.length == uris.length);
            this.timeUs = timeUs;
            this.count = count;
            this.states = states;
            this.uris = uris;
            this.durationsUs = durationsUs;
            this.resumePositionUs = resumePositionUs;
            this.isServerSideInserted = isServerSideInserted;
        }

        /**
         * Returns a copy of {@code durationsUs} with room for at least {@code count} entries; added
         * entries are unset.
         *
         * @param durationsUs The existing durations to copy.
         */
        public static long[] copyDurationsWithCapacity(long[] durationsUs, int count) {
            int oldDurationCount = durationsUs.length;
            // Never shrinks. For example, durations [5, 7] with count 4 gives [5, 7, unset,
            // unset]; with count 1 it gives a copy of [5, 7].
            int newDurationCount = Math.max(count, oldDurationCount);
            long[] newDurationsUs = Arrays.copyOf(durationsUs, newDurationCount);
            Arrays.fill(newDurationsUs, oldDurationCount, newDurationCount, -9223372036854775807L);
            return newDurationsUs;
        }

        /**
         * Returns a copy of {@code states} with room for at least {@code count} entries; added
         * entries are 0.
         *
         * @param states The existing states to copy.
         */
        public static int[] copyStatesWithCapacity(int[] states, int count) {
            int oldStateCount = states.length;
            // Never shrinks. Added entries are 0, so new ads count as playable in
            // getNextAdIndexToPlay.
            int newStateCount = Math.max(count, oldStateCount);
            states = Arrays.copyOf(states, newStateCount);
            Arrays.fill(states, oldStateCount, newStateCount, 0);
            return states;
        }

        /**
         * Returns the index of the first ad to play, starting from the beginning of the ad group.
         *
         * @return The index of the first unplayed ad.
         */
        public int getFirstAdIndexToPlay() {
            return getNextAdIndexToPlay(-1);
        }

        /**
         * Given the last played ad index, returns the index of the next ad in state 0 or 1, or the
         * number of known states if there is none.
         *
         * <p>If the ad group is server-side inserted, this method always returns {@code
         * lastPlayedAdIndex+1}.
         */
        public int getNextAdIndexToPlay(int lastPlayedAdIndex) {
            // Starting one past the last played ad means -1 scans from the start. For example,
            // states [3, 2, 0] from -1 give 2. If nothing qualifies, the result is states.length,
            // or lastPlayedAdIndex + 1 if that is larger.
            int i = lastPlayedAdIndex + 1;
            for (; i < states.length; i++) {
                if (isServerSideInserted
                        || states[i] == 0
                        || states[i] == 1) {
                    return i;
                }
            }
            return i;
        }

        /**
         * Returns whether the number of ads is not yet known or the first ad to play is within
         * {@link #count}.
         */
        public boolean hasUnplayedAds() {
            // An unknown count (-1) counts as having unplayed ads. A count of 0 never does,
            // because the result is then always at least 0.
            return count == -1 || getFirstAdIndexToPlay() < count;
        }

        /**
         * Returns whether the number of ads is not yet known or any of the first {@link #count} ads
         * is in state 0 or 1.
         */
        public boolean hasPendingAds() {
            if (count == -1) {
                return true;
            }
            // Reads states[0..count); withAdCount keeps states at least count long, so this stays
            // in bounds.
            for (int i = 0; i < count; i++) {
                if (states[i] == 0 || states[i] == 1) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns a representation of this instance with {@code count} ads.
         *
         * @param count The number of ads in the ad group.
         * @return The new {@code AdGroup} with the given number of ads.
         */
        public AdGroup withAdCount(int count) {
            // A count of -1 here would make Arrays.copyOf on uris throw
            // NegativeArraySizeException.
            int[] states = copyStatesWithCapacity(this.states, count);
            long[] durationsUs = copyDurationsWithCapacity(this.durationsUs, count);
            Uri[] uris = Arrays.copyOf(this.uris, count);
            return new AdGroup(timeUs, count, states, uris, durationsUs, this.resumePositionUs, this.isServerSideInserted);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            AdGroup adGroup = (AdGroup) obj;
            return timeUs == adGroup.timeUs
                    && count == adGroup.count
                    && Arrays.equals(uris, adGroup.uris)
                    && Arrays.equals(states, adGroup.states)
                    && Arrays.equals(durationsUs, adGroup.durationsUs)
                    && resumePositionUs == adGroup.resumePositionUs
                    && isServerSideInserted == adGroup.isServerSideInserted;
        }

        @Override
        public int hashCode() {
            int result = count;
            // Folds the high 32 bits of the long into the hash, so times that differ only in the
            // upper bits hash differently.
            result = 31 * result + (int) (timeUs ^ (timeUs >>> 32));
            result = 31 * result + Arrays.hashCode(uris);
            result = 31 * result + Arrays.hashCode(states);
            result = 31 * result + Arrays.hashCode(durationsUs);
            result = 31 * result + (int) (resumePositionUs ^ (resumePositionUs >>> 32));
            result = 31 * result + (isServerSideInserted ? 1 : 0);
            return result;
        }
    }
}
