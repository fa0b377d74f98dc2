package com.galmevio.shifu.data.utils

import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.APIInterfacePoster
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import okhttp3.OkHttpClient

/** Sends each text that a subject emits to a Telegram chat, off the main thread, through its own client. */
class TelegramSender(private val client: OkHttpClient) {

    operator fun invoke(subject: PublishSubject<String>, token: String, chatId: String) {
        val api = APIInterfacePoster.createTelegramApi(token, client)
        subject.observeOn(Schedulers.io()).subscribe { text ->
            // A failed send is logged and does not stop the later ones.
            api.sendOrderTelegram(text, chatId).subscribe({}, AppLogger::e)
        }
    }
}
