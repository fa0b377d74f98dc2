package com.galmevio.shifu.data.utils

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.di.KodeinX
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitUtil {

    /**
     * The one setting of the app's hosts: a system property such as "http://127.0.0.1:8080" that
     * takes the place of every real host (the local stand-ins). Unset, the real hosts stay.
     */
    const val HOST_PROPERTY = "shifu.host"

    /** The app's HTTP client, which hands each request's log to TelegramLogger. */
    fun createClient(): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(KodeinX.kodein.instance<TelegramLogger>().loggingInterceptor)
        .build()

    fun getBaseJsonRetrofit(url: String, client: OkHttpClient = createClient()): Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty(HOST_PROPERTY)?.let { url.replaceFirst(Regex("^https?://[^/]+"), it) } ?: url)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
}
