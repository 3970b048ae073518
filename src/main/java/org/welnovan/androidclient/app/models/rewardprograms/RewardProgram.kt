/*
 * Holds one reward program entry, built either from a JSON object by parse and parseList or from a
 * Parcel through CREATOR. The JSON path maps the server's keys, several of which carry a "loyalty"
 * prefix, onto plain properties and hands the nested balance object to BalanceInfo.readFromJson.
 * The Parcel path depends on the private constructor reading fields in exactly the order
 * writeToParcel writes them. Every property is nullable and starts null, so a key missing from the
 * JSON leaves its property null.
 */
package org.welnovan.androidclient.app.models.rewardprograms

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import java.io.IOException
import java.util.LinkedList

class RewardProgram : Parcelable {
    var vendorId: String? = null
    var programName: String? = null
    var cardNumber: String? = null
    var imageUrl: String? = null
    var balanceInfo: BalanceInfo? = null
    var accountType: String? = null
    var inputType: String? = null
    var rewardCardImageUrl: String? = null
    var rewardCardBackgroundColor: String? = null

    /**
     * Reads the fields in the same order writeToParcel writes them, so adding or reordering a
     * field in only one of the two shifts values into the wrong properties. BalanceInfo's class
     * loader is passed so its Parcelable can be found.
     */
    private constructor(`in`: Parcel) : this() {
        vendorId = `in`.readString()
        programName = `in`.readString()
        cardNumber = `in`.readString()
        imageUrl = `in`.readString()
        balanceInfo = `in`.readParcelable(BalanceInfo::class.java.getClassLoader())
        accountType = `in`.readString()
        inputType = `in`.readString()
        rewardCardImageUrl = `in`.readString()
        rewardCardBackgroundColor = `in`.readString()
    }

    /**
     * No-argument constructor used by parse and by the Parcel constructor; all fields start null.
     */
    internal constructor() {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(vendorId)
        dest.writeString(programName)
        dest.writeString(cardNumber)
        dest.writeString(imageUrl)
        // writeParcelable records a null marker when balanceInfo is null, and readParcelable then
        // gives null back.
        dest.writeParcelable(balanceInfo, flags)
        dest.writeString(accountType)
        dest.writeString(inputType)
        dest.writeString(rewardCardImageUrl)
        dest.writeString(rewardCardBackgroundColor)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RewardProgram> = object : Parcelable.Creator<RewardProgram> {
            override fun createFromParcel(`in`: Parcel): RewardProgram {
                return RewardProgram(`in`)
            }

            override fun newArray(size: Int): Array<RewardProgram?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun parse(reader: JsonReader): RewardProgram {
            val ret = RewardProgram()

            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                when (name) {
                    "vendorId" -> ret.vendorId = reader.nextString()
                    "loyaltyRewardCardBackgroundColor" -> ret.rewardCardBackgroundColor = reader.nextString()
                    "balanceInfo" -> ret.balanceInfo = BalanceInfo.readFromJson(reader)
                    "loyaltyImageUrl" -> ret.imageUrl = reader.nextString()
                    "loyaltyRewardCardImageUrl" -> ret.rewardCardImageUrl = reader.nextString()
                    "loyaltyCardNumber" -> ret.cardNumber = reader.nextString()
                    "loyaltyProgramName" -> ret.programName = reader.nextString()
                    "accountType" -> ret.accountType = reader.nextString()
                    "inputType" -> ret.inputType = reader.nextString()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            return ret
        }

        @JvmStatic
        @Throws(IOException::class)
        fun parseList(reader: JsonReader): List<RewardProgram> {
            val ret = LinkedList<RewardProgram>()

            reader.beginArray()
            while (reader.hasNext()) {
                ret.add(parse(reader))
            }
            reader.endArray()

            return ret
        }
    }
}
