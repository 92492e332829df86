package com.ixnolia.kwxxx.user

import android.os.Parcel
import android.os.Parcelable

/**
 * The logged-in user: [uuid] is the device id sent to login, [token] what login returned (null before).
 */
class User(val uuid: String, val token: String?) : Parcelable {

    private constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Read back in the same order by the constructor above.
        dest.writeString(uuid)
        dest.writeString(token)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(source: Parcel): User = User(source)

        override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
    }
}
