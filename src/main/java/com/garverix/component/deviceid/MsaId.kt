/*
 * Asks the MSA SDK for the OAID through a listener. The listener stores supplier.oaid, or the next
 * Id's value when the supplier is unsupported. For one InitSdk return code, the caller waits up to
 * five seconds for it. handshakeState keeps the waiting caller and the listener from missing a
 * notify or overwriting a settled id. A non-empty id is kept in the field and returned on later
 * calls.
 */
package com.garverix.component.deviceid

import android.content.Context
import android.util.Log
import com.bun.miitmdid.core.IIdentifierListener
import com.bun.miitmdid.core.JLibrary
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.supplier.IdSupplier

/**
 * MSA设备ID的实现
 * @property next Id
 */
internal class MsaId(private val next:Id):Id {

    private var id:String? = null

    /**
     * Handshake state: 0 initial, 1 the caller is waiting, 2 the callback already ran, so the
     * caller must not wait, 3 the caller settled the id, so a late callback leaves it.
     */
    @Volatile
    private var handshakeState = 0

    override fun getId(context:Context): String {
        val id = id
        if (!id.isNullOrEmpty()) {
            return id
        }
        JLibrary.InitEntry(context)
        val handlerLock = Object()
        val errorCode = MdidSdkHelper.InitSdk(context, true, IIdentifierListener { _, supplier: IdSupplier? ->
            synchronized(handlerLock) {
                if (handshakeState == 3) {
                    return@synchronized
                }
                if (supplier != null && supplier.isSupported) {
                    this.id = supplier.oaid
                    supplier.shutDown()
                }else {
                    this.id = next.getId(context)
                }
                if (handshakeState == 1) {
                    handlerLock.notify()
                }else {
                    handshakeState = 2
                }
            }
        })
        // Only this return code leads to waiting. If the listener has already run, the state is 2
        // and the wait is skipped. Otherwise state 1 tells the listener to call notify.
        if (errorCode == 1008614) {
            synchronized(handlerLock) {
                if (handshakeState != 2) {
                    handshakeState = 1
                    try {
                        handlerLock.wait(5000L)
                    }catch (e:InterruptedException) {
                        if (handshakeState == 1) {
                            handshakeState = 0
                        }
                        Log.e("aaa", "getId:等待超时")
                    }
                }
            }
        }
        // State 3 makes a listener that arrives after the timeout return without changing id. An
        // id that is still empty falls back to next.
        return synchronized(handlerLock) {
            handshakeState = 3
            if (this.id.isNullOrEmpty()) {
                this.id = next.getId(context)
            }
            this.id!!
        }
    }
}
