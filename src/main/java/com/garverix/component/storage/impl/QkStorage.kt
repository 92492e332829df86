package com.garverix.component.storage.impl

import android.content.Context
import android.os.Parcelable
import com.garverix.component.storage.base.IStorage
import com.tencent.mmkv.MMKV

class QkStorage : IStorage {

    private val kv: MMKV

    companion object {
        @Volatile
        private var sInit = false
    }

    constructor(context: Context, fileName: String, multiProcess: Boolean = false, cryptKey: String? = null) {
        if (!sInit) {
            synchronized(QkStorage::class.java) {
                if (!sInit) {
                    // The application context keeps any passed Activity from being held by the
                    // library.
                    MMKV.initialize(context.applicationContext)
                    sInit = true
                }
            }
        }
        // Instances with the same fileName share data; a null cryptKey opens the file unencrypted.
        kv = MMKV.mmkvWithID(fileName, if (multiProcess) MMKV.MULTI_PROCESS_MODE else MMKV.SINGLE_PROCESS_MODE, cryptKey)
    }

    override fun putInt(key: String, value: Int) = kv.encode(key, value)

    override fun getInt(key: String, defaultValue: Int) = kv.getInt(key, defaultValue)

    override fun putLong(key: String, value: Long) = kv.encode(key, value)

    override fun getLong(key: String, defaultValue: Long) = kv.getLong(key, defaultValue)

    override fun putBoolean(key: String, value: Boolean) = kv.encode(key, value)

    override fun getBoolean(key: String, defaultValue: Boolean) = kv.getBoolean(key, defaultValue)

    override fun putString(key: String, value: String) = kv.encode(key, value)

    override fun getString(key: String, defaultValue: String?): String? = kv.getString(key, defaultValue)

    override fun putParcelable(key: String, value: Parcelable) = kv.encode(key, value)

    override fun <T : Parcelable?> getParcelable(key: String, clz: Class<T>, defaultValue: T?): T? =
        kv.decodeParcelable(key, clz, defaultValue)

    /**
     * A null result becomes an empty map, so callers never receive null.
     */
    override fun getAll(): Map<String, *> = kv.all ?: emptyMap<String, Any>()

    override fun clearAll() = kv.clearAll()

    override fun removeKey(key: String) = kv.removeValueForKey(key)
}
