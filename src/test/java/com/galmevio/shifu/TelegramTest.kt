/*
 * Checks the bot messages the app sends. StubServer.telegramMessages(token, chat) lists what
 * reached a bot token and chat, and logged() reads the fixed log token for a chat. Order and
 * application messages use tokens from Constants, and TelegramLogger splits a forced log into
 * prefixed chunks sent to two chats. The sendTelegramLog setting copies app requests to the log
 * chat.
 */
package com.galmevio.shifu

import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.APIInterfacePoster
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.utils.TelegramLogger
import com.galmevio.shifu.stubs.StubServer
import com.galmevio.shifu.view.utils.constants.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class TelegramTest : AppTest() {
    private val api get() = instance<APIInterfacePoster>()

    private fun logged(chat: String) = StubServer.telegramMessages("YOUR_TELEGRAM_BOT_TOKEN", chat)

    @Test
    fun orderAndApplicationMessagesReachTheirBots() {
        // With no order token set yet, the call throws NullPointerException; the tokens are set
        // right after.
        assertThrows(NullPointerException::class.java) { api.sendOrderTelegram("no bot", "100") }
        instance<Constants>().apply {
            telegramOrderToken = "orders"
            telegramApplicationToken = "applications"
        }
        assertTrue(value(api.sendOrderTelegram("Order 1", "100")).ok)
        value(api.sendApplicationTelegram("Application 1", "200"))
        // A third argument takes the place of the configured token.
        value(api.sendOrderTelegram("Order 2", "300", "other"))
        assertEquals(listOf("Order 1"), StubServer.telegramMessages("orders", "100"))
        assertEquals(listOf("Application 1"), StubServer.telegramMessages("applications", "200"))
        assertEquals(listOf("Order 2"), StubServer.telegramMessages("other", "300"))
    }

    @Test
    fun loggerSendsChunksOnlyWhenForcedOrSwitchedOn() {
        val pref = instance<IPreferencesManager>()
        pref.userNumber = "+380501112233"
        pref.telegramLogFromInstance = pref.instanceId
        val logger = instance<TelegramLogger>()
        logger.log("not sent")
        val message = "x".repeat(5000)
        logger.forceLog(message)
        // Every chunk starts with the identifier. The identifier and the message are cut at 4000
        // characters, and the remainder gets the identifier again, so the 5000-character message
        // makes two messages.
        val identifier = "Android 1.1 +380501112233\ncom.ithinkers.ninjabar\n${pref.instanceId}\n\n"
        val chunks = listOf((identifier + message).substring(0, 4000), identifier + (identifier + message).substring(4000))
        listOf("YOUR_TELEGRAM_CHAT_ID", "YOUR_TELEGRAM_INSTANCE_CHAT_ID").forEach { chat ->
            waitFor { logged(chat).count { it.startsWith(identifier) } == 2 }
            assertEquals(chunks, logged(chat).filter { it.startsWith(identifier) })
        }
    }

    @Test
    fun appRequestsGoToTheLogChatWhileTheSettingIsOn() {
        // With the setting on, a request for the logbot token is expected to appear in the log
        // chat as text containing its send path.
        instance<Constants>().settings.sendTelegramLog = true
        value(api.sendOrderTelegram("Order 3", "400", "logbot"))
        waitFor { logged("YOUR_TELEGRAM_CHAT_ID").any { "/botlogbot/sendMessage" in it } }
    }
}
