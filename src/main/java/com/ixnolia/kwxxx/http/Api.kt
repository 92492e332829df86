/*
 * Declares the Retrofit endpoints for device login, remote config, the points wallet, cash
 * withdrawal and banner and reward ad data. Each call returns an RxJava Single of a ServerResult
 * wrapper. HttpHelper.api is the instance that implements these calls.
 */
package com.ixnolia.kwxxx.http

import com.garverix.component.ad.banner.BannerAdBean
import com.garverix.component.ad.reward.RewardAdBean
import com.garverix.component.model.ServerResult
import com.ixnolia.kwxxx.config.Config

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface Api {

    @POST("/login")
    fun login(@Query("deviceId") uuid: String): Single<ServerResult<String>>

    @GET("/common/config")
    fun getConfig(): Single<ServerResult<Config>>

    @GET("/points/wallet")
    fun getPacket(): Single<ServerResult<Int>>

    @POST("/points/add")
    fun addPacket(@Query("point") points: Int): Single<ServerResult<Any>>

    /**
     * Both ids are nullable, and Retrofit leaves out a query parameter whose value is null, so a
     * missing id is not sent at all.
     */
    @POST("/points/draw/money")
    fun takeCash(
        @Query("wxOpenId") openId: String?,
        @Query("wxUnionId") unionId: String?
    ): Single<ServerResult<Any>>

    @GET("/advert/banners")
    fun getBannerAd(): Single<ServerResult<BannerAdBean>>

    @GET("/advert/incentiveVideo")
    fun getRewardAd(): Single<ServerResult<RewardAdBean>>

}
