package com.galmevio.shifu.data.net.api.apiTelegram

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.APIInterfacePoster
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.utils.constants.Constants

/** The orders bot (isOrder) or the applications bot; api is null while that bot's token is not set. */
class ClientTelegram(isOrder: Boolean) {
    private val constants: Constants = KodeinX.kodein.instance()

    val api: TelegramApi? = (if (isOrder) constants.telegramOrderToken else constants.telegramApplicationToken)
        .takeIf { it.isNotEmpty() }
        ?.let { APIInterfacePoster.createTelegramApi(it) }
}
