package text.spans;

import android.text.Spannable;

/**
 * Helpers to make working with spans a little easier.
 */
public final class SpanUtils
{
    /**
     * Prevent this from instantiating.
     */
    private SpanUtils()
    {
    }

    /**
     * Replaces a previously applied span with an exactly matching start, end and flags.
     * We can use this to enforce us never having a duplicate span of the same type in the same place
     * if we always call this.
     *
     * @param spannable Text to apply the span to.
     * @param span Span to apply to the text.
     * @param start Start index of span.
     * @param end End index of span.
     * @param flags Flags to apply to span.
     */
    public static void replaceSpan(Spannable spannable, Object span, int start, int end, int flags)
    {
        // getSpans also returns spans of this class that only overlap the range, so the exact
        // match check below is needed to leave them in place.
        Object[] previousSpans = spannable.getSpans(start, end, span.getClass());
        for (Object previousSpan : previousSpans)
        {
            // For example, with a new span at 2–5, an old span at 2–5 with the same flags is
            // removed, while one at 2–6 is kept.
            if (spannable.getSpanStart(previousSpan) == start && spannable.getSpanEnd(previousSpan) == end && spannable.getSpanFlags(previousSpan) == flags)
            {
                spannable.removeSpan(previousSpan);
            }
        }

        spannable.setSpan(span, start, end, flags);
    }
}
