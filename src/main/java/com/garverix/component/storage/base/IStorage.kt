/*
 * Declares a typed key-value store. Each getter takes a fallback value of its own type, and
 * getParcelable also takes the Class that the stored object is read back as.
 */
package com.garverix.component.storage.base

import android.os.Parcelable

/**
 * Key-value storage. The put methods answer whether the value was written.
 */
interface IStorage {

    fun putInt(key: String, value: Int): Boolean

    fun getInt(key: String, defaultValue: Int): Int

    fun putLong(key: String, value: Long): Boolean

    fun getLong(key: String, defaultValue: Long): Long

    fun putBoolean(key: String, value: Boolean): Boolean

    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    fun putString(key: String, value: String): Boolean

    fun getString(key: String, defaultValue: String?): String?

    fun putParcelable(key: String, value: Parcelable): Boolean

    /**
     * The result is nullable even when T is not. UserStore, for one, pairs a null default with an
     * elvis fallback.
     */
    fun <T : Parcelable?> getParcelable(key: String, clz: Class<T>, defaultValue: T?): T?

    fun getAll(): Map<String, *>

    fun clearAll()

    fun removeKey(key: String)
}
