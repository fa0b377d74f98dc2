package com.galmevio.shifu.data.utils

import io.reactivex.subjects.PublishSubject
import okhttp3.logging.HttpLoggingInterceptor

/** Hands the app's HTTP log to TelegramLogger.log, through the logger's messageSubject. */
class LoggingInterceptorLogger(telegramLogger: TelegramLogger) : HttpLoggingInterceptor.Logger {
    private val subject = PublishSubject.create<String>()

    init {
        telegramLogger.messageSubject = subject
        subject.subscribe(telegramLogger::log)
    }

    override fun log(message: String) {
        subject.onNext(message)
    }
}
