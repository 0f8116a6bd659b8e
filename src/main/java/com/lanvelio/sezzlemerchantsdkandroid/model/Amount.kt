/*
 * Money value of an integer cent amount and a currency string that can be written to a Parcel and
 * rebuilt from one; the int is written before the string and read back in that order.
 */
package com.lanvelio.sezzlemerchantsdkandroid.model

import android.os.Parcel
import android.os.Parcelable

data class Amount(val amount_in_cents: Int, val currency: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(amount_in_cents)
        parcel.writeString(currency)
    }

    companion object CREATOR : Parcelable.Creator<Amount> {
        override fun createFromParcel(parcel: Parcel): Amount {
            // A null currency in the parcel makes the non-null assertion throw.
            return Amount(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Amount?> {
            return arrayOfNulls(size)
        }
    }
}
