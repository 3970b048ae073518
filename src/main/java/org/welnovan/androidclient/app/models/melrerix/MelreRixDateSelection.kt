package org.welnovan.androidclient.app.models.melrerix

import java.io.Serializable

/**
 * Describes a chosen date range as a start day offset, plus an end offset for the multi-day
 * variants, and maps each choice to a label through metricString; the defaults make NextSevenDays
 * span offsets 0 to 7 and NextThirtyDays 0 to 30.
 */
sealed class MelreRixDateSelection : Serializable {
    abstract val offset: Int

    data class SingleDay(
        override val offset: Int
    ) : MelreRixDateSelection()

    data class ThisWeekend(
        override val offset: Int,
        val endOffset: Int
    ) : MelreRixDateSelection()

    data class NextSevenDays(
        override val offset: Int = 0,
        val endOffset: Int = 7
    ) : MelreRixDateSelection()

    data class NextThirtyDays(
        override val offset: Int = 0,
        val endOffset: Int = 30
    ) : MelreRixDateSelection()

    fun metricString(): String {
        return when (this) {
            is ThisWeekend -> "ThisWeekend"
            is NextSevenDays -> "Next7Days"
            is NextThirtyDays -> "Next30Days"
            else -> {
                when(offset) {
                    0 -> "Today"
                    1 -> "Tomorrow"
                    else -> "ChooseDate"
                }
            }
        }
    }
}
