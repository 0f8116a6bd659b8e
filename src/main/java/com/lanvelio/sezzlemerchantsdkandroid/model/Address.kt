/*
 * Postal address that can be written to a Parcel and rebuilt from one. writeToParcel writes the
 * eight strings in constructor order, and CREATOR reads them back in that same order, so both must
 * change together whenever a field is added, removed or reordered.
 */
package com.lanvelio.sezzlemerchantsdkandroid.model

import android.os.Parcel
import android.os.Parcelable

internal data class Address(val name: String, val street: String, val street2: String, val city: String, val state: String, val postal_code: String, val country_code: String, val phone_number: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply{
            writeString(name)
            writeString(street)
            writeString(street2)
            writeString(city)
            writeString(state)
            writeString(postal_code)
            writeString(country_code)
            writeString(phone_number)
        }
    }

    companion object CREATOR : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel): Address {
            // Each readString is non-null asserted, so a parcel holding a null string throws
            // instead of building an Address.
            return Address(parcel.run{readString()!!}, parcel.run{readString()!!}, parcel.run{readString()!!}, parcel.run{readString()!!}, parcel.run{readString()!!}, parcel.run{readString()!!}, parcel.run{readString()!!}, parcel.run{readString()!!})
        }

        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }
    }
}
