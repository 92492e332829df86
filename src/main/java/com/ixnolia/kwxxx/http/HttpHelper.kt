/*
 * Lazily builds the single Retrofit Api instance on first access. It combines the component
 * library's default OkHttp client with the app's base URL, two RxJava call adapter factories and
 * Gson conversion.
 */
package com.ixnolia.kwxxx.http

import com.garverix.component.http.RetrofitHelper
import com.garverix.component.http.RxThreadCallAdapterFactory

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object HttpHelper {

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first accesses still build only one
     * client and one Api.
     */
    val api by lazy {
        val okHttpClient =
            com.garverix.component.http.HttpHelper.newDefaultBuilder()
                .build()
        val builder = Retrofit.Builder()
        // Anything RetrofitHelper adds here is registered ahead of the factories below, and
        // Retrofit tries factories in the order they were added.
        RetrofitHelper.addCallAdapter(builder, CallAdapter.Factory::class.java)
        RetrofitHelper.addConvertFactory(builder, Converter.Factory::class.java)
        builder.client(okHttpClient)
            .baseUrl(Urls.getBaseUrl())
            .addCallAdapterFactory(RxThreadCallAdapterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(Api::class.java)
    }
}
