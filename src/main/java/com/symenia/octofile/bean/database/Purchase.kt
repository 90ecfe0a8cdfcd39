/*
 * Stores a purchase id with an expiry time in epoch milliseconds. The pro status and the device
 * and selection limits are all derived from comparing that time with the clock on each call.
 */
package com.symenia.octofile.bean.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "Purchase")
data class Purchase(
    @PrimaryKey val id: String,
    var expireDate: Long
) {
    /**
     * The comparison is strict, so an expiry equal to the current millisecond already counts as
     * not pro.
     */
    val isPro: Boolean
        get() {
            val d2 = Date().time
            val d1 = expireDate
            return d1 > d2
    }

    fun validDate(): Int {
        return 0
    }

    /**
     * This is unlimited while pro and one device otherwise.
     */
    fun maximumDevicesCount(): Int {
        val v = if (isPro) {
            Int.MAX_VALUE
        } else {
            1
        }
        return v
    }

    fun maximumSelectCount(): Int {
        return if (isPro) Int.MAX_VALUE else 9
    }
}
