/*
 * Holds one Poster API client for the process, created by the first getInstance() call under a
 * lock. Every request goes through an interceptor that appends token=posterToken to the URL unless
 * the URL already has a token parameter.
 */
package com.galmevio.shifu.data.net.api.posterAPI

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.IPosterApi
import com.galmevio.shifu.data.utils.RetrofitUtil
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.utils.constants.Constants

class ClientPoster private constructor() {

    val apiPoster: IPosterApi

    init {
        val constants: Constants = KodeinX.kodein.instance()
        val client = RetrofitUtil.createClient().newBuilder()
            .addInterceptor { chain ->
                val url = chain.request().url()
                // For example, menu.getProducts goes out with ?token=<posterToken> appended, while
                // changeUserBonuses, which sets token itself, is sent unchanged.
                chain.proceed(if (url.queryParameter("token") != null) chain.request() else chain.request().newBuilder()
                    .url(url.newBuilder().addQueryParameter("token", constants.posterToken).build())
                    .build())
            }
            .build()
        apiPoster = RetrofitUtil.getBaseJsonRetrofit(URL, client).create(IPosterApi::class.java)
    }

    companion object {
        private const val URL = "https://joinposter.com/api/"

        private var instance: ClientPoster? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): ClientPoster = instance ?: ClientPoster().also { instance = it }
    }
}
