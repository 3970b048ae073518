package summary

import android.util.JsonReader

/**
 * The star-rating summary of an item's reviews: how many, their average, and a histogram of counts
 * from one star (index 0) to five stars (index 4).
 */
class ReviewSummary {
    var count: Int = 0
    var average: Double = 0.0
    var histogram: List<Int>? = null

    companion object {
        @JvmStatic
        fun parse(reader: JsonReader): ReviewSummary {
            val summary = ReviewSummary()
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "count" -> summary.count = reader.nextInt()
                    "average" -> summary.average = reader.nextDouble()
                    "histogram" -> {
                        val counts = ArrayList<Int>()
                        reader.beginArray()
                        while (reader.hasNext()) {
                            counts.add(reader.nextInt())
                        }
                        reader.endArray()
                        summary.histogram = counts
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            return summary
        }
    }
}
