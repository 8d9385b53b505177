/*
 * Pairs an intention key and a label with an Android Intent, and can be sent through a Parcel.
 * PartnerFeature stores these under their intention. It writes two strings and then the Intent,
 * and reads them back in that order.
 */
package com.welsavo.app.brivetec.tv.partner

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

data class SyvaNex(
        val intention: String,
        val label: String,
        val intent: Intent
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SyvaNex> = SyvaNexCreator()
    }

    class SyvaNexCreator : Parcelable.Creator<SyvaNex> {
        override fun newArray(size: Int): Array<SyvaNex?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): SyvaNex = with(parcel) {
            val intention = readString()
            val label = readString()
            // Uses this class's class loader to rebuild the Intent; the !! makes a missing Intent
            // throw.
            val intent = readParcelable<Intent>(SyvaNex::class.java.classLoader)!!
            SyvaNex(intention!!, label!!, intent)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(intention)
            writeString(label)
            writeParcelable(intent, flags)
        }
    }

    override fun describeContents(): Int = 0
}
