/*
 * Keeps one User for the process in the companion's store and saves it in storage under "user".
 * The value is read back at startup, and every assignment writes it again. Logging in sends the
 * current uuid, then replaces the user with that uuid and the returned token before calling back.
 */
package com.ixnolia.kwxxx.user

import com.garverix.callback.Callback
import com.garverix.component.context.ContextProvider
import com.garverix.component.deviceid.DeviceIdUtils
import com.garverix.component.storage.base.IStorage
import com.garverix.component.storage.impl.QkStorage
import com.ixnolia.kwxxx.http.DataMapFunction
import com.ixnolia.kwxxx.http.HttpHelper
import com.ixnolia.kwxxx.http.RetryFunction

class UserStore private constructor() {

    companion object {
        private const val STORAGE_SAVE_KEY = "user"

        val store = UserStore()

        val user: User
            get() = store.user
    }

    private val storage: IStorage = QkStorage(ContextProvider.getContext(), "global_Z2xvYmFs", false, "YOUR_STORAGE_KEY")

    /**
     * The stored user; on first launch, the device id without a token. The uuid is kept from then on.
     */
    var user: User = storage.getParcelable(STORAGE_SAVE_KEY, User::class.java, null)
            ?: User(DeviceIdUtils.getId(ContextProvider.getContext()), null)
        set(value) {
            field = value
            storage.putParcelable(STORAGE_SAVE_KEY, value)
        }

    /**
     * 用uuid登录，新token存储后回调；失败由RetryFunction重试.
     */
    fun login(callback: Callback<User>? = null) {
        // The uuid is captured before the request, so the token is stored under the uuid it was
        // requested for.
        val uuid = user.uuid
        HttpHelper.api.login(uuid)
                .map(DataMapFunction())
                .retryWhen(RetryFunction())
                .subscribe({
                    // Assigning through the setter saves the new user to storage before the
                    // callback sees it.
                    user = User(uuid, it)
                    callback?.onSuccess(user)
                }, {
                    callback?.onFail(-1, it.message, it)
                }).isDisposed
    }
}
