/*
 * Round-trips PartnerDataInfo through an Android Parcel under Robolectric, writing it and then
 * reading it back through CREATOR. Equality after the trip is checked for a fully populated
 * request and for one whose attributes are null and whose trailing arguments are left out.
 */
package com.raltetia.roktsdk

import android.os.Parcel
import com.raltetia.core.models.ColorMode
import com.raltetia.core.models.PartnerAppConfigMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The overlay and bottom-sheet activities get the execute's request through an intent. */
@RunWith(RobolectricTestRunner::class)
class PartnerDataInfoTest {
    private fun roundTrip(info: PartnerDataInfo): PartnerDataInfo {
        val parcel = Parcel.obtain()
        info.writeToParcel(parcel, 0)
        // The read must start where the write began, so the position is reset before CREATOR
        // reads.
        parcel.setDataPosition(0)
        return PartnerDataInfo.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun theRequestCrossesAnIntentWholeWithOrWithoutItsOptionalParts() {
        val full = PartnerDataInfo("1", "RoktExperience", mapOf("email" to "a@b.c", "country" to "CA"), "RoktExperience#1", PartnerAppConfigMode(ColorMode.DARK))
        val bare = PartnerDataInfo("2", "RoktExperience", null)

        assertEquals(full, roundTrip(full))
        assertEquals(bare, roundTrip(bare))
    }
}
