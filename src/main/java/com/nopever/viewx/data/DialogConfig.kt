/*
 * Holds a binding class name and an enabled flag as a Parcelable, writing them to a Parcel and
 * reading them back.
 */
package com.nopever.viewx.data

import android.os.Parcel
import android.os.Parcelable

/** What a picker dialog shows: the binding class it inflates by name. */
class DialogConfig() : Parcelable {

    var bindingClassName: String? = null

    var bindingEnabled: Boolean = false

    /**
     * Reads in the order writeToParcel writes: the string, then the flag as an int where any
     * nonzero value is true.
     */
    private constructor(parcel: Parcel) : this() {
        bindingClassName = parcel.readString()
        bindingEnabled = parcel.readInt() != 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bindingClassName)
        dest.writeInt(if (bindingEnabled) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<DialogConfig> {
        override fun createFromParcel(parcel: Parcel) = DialogConfig(parcel)

        override fun newArray(size: Int) = arrayOfNulls<DialogConfig>(size)
    }
}
