/*
 * An RxJava mapper that unwraps a ServerResult to its data field. It does no null check itself.
 */
package com.ixnolia.kwxxx.http

import com.garverix.component.model.ServerResult

import io.reactivex.functions.Function

class DataMapFunction<T> : Function<ServerResult<T>, T> {
    override fun apply(result: ServerResult<T>): T {
        return result.data
    }
}
