/*
 * Declares the one Bot API call the app makes: sendMessage, posted as form fields.
 */
package com.galmevio.shifu.data.net.api.apiTelegram

import com.galmevio.shifu.domain.model.telegram.pojo.Result
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** A Telegram bot's Bot API. */
interface TelegramApi {

    /**
     * The bot token is not a parameter here; it is part of the base URL that createTelegramApi
     * builds.
     */
    @FormUrlEncoded
    @POST("sendMessage")
    fun sendOrderTelegram(@Field("text") text: String, @Field("chat_id") chatId: String): Single<Result>
}
