/*
 * Pushes log text into RxJava subjects that a TelegramSender, set up in init with the bot token,
 * reads for two Telegram chats. Each message carries an identifier prefix built from preferences.
 * The second chat receives it only when this device's instance id matches the one in preferences.
 */
package com.galmevio.shifu.data.utils

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class TelegramLogger {
    private val pref: IPreferencesManager = KodeinX.kodein.instance()
    internal val constants: Constants = KodeinX.kodein.instance()
    val loggingInterceptor = HttpLoggingInterceptor(LoggingInterceptorLogger(this)).apply {
        level = HttpLoggingInterceptor.Level.BODY
    }

    private val telegramChatId = "YOUR_TELEGRAM_CHAT_ID"
    private val telegramToken = "YOUR_TELEGRAM_BOT_TOKEN"

    private val telegramChatIdForInstance = "YOUR_TELEGRAM_INSTANCE_CHAT_ID"

    private var telegramSubject: PublishSubject<String> = PublishSubject.create()
    private var instanceLogger: PublishSubject<String> = PublishSubject.create()
    internal lateinit var messageSubject: PublishSubject<String>

    private var logIdentifier: String? = null
    private var logFromInstance: Boolean? = null

    init {
        val interceptor = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
        // All three timeouts are 60 seconds, and full request and response bodies are logged.
        OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(interceptor)
            .build().let {
                TelegramSender(it).apply {
                    invoke(telegramSubject, telegramToken, telegramChatId)
                    invoke(instanceLogger, telegramToken, telegramChatIdForInstance)
                }
            }
    }

    /**
     * Sends even when the sendTelegramLog setting is off.
     */
    fun forceLog(message: String) {
        sendMessageToTelegram(message)
    }

    fun log(message: String) {
        if (!constants.settings.sendTelegramLog) return
        sendMessageToTelegram(message)
    }

    private fun sendMessageToTelegram(message: String) {
        sendMessageToTelegram(telegramSubject, message)
        // Cached after the first send, so later changes to either preference are ignored for the
        // life of this logger.
        if (logFromInstance == null) {
            logFromInstance = pref.instanceId == pref.telegramLogFromInstance
        }

        if (logFromInstance!!) sendMessageToTelegram(instanceLogger, message)
    }

    private fun sendMessageToTelegram(subject: PublishSubject<String> , message: String) {
        if (logIdentifier == null) {
            logIdentifier = "Android 1.1 ${pref.userNumber}" +
                    "\ncom.ithinkers.ninjabar\n${pref.instanceId}\n\n"
        }
        // Text that already starts with the identifier is not prefixed a second time.
        var text = if (message.startsWith(logIdentifier!!)) message else logIdentifier + message
        // Send in chunks of at most 4000 characters, each prefixed with the identifier
        while (text.length > logIdentifier!!.length) {
            val end = if (text.length > 4000) 4000 else text.length
            subject.onNext(text.substring(0, end))
            text = logIdentifier + text.substring(end, text.length)
        }

    }
}
