package com.galmevio.shifu.view.utils.constants

/**
 * The app's settings and account values. An empty Telegram token means that bot is not set.
 */
class Constants(
    val phonePrefix: String = "",
    val phoneMask: String = "",
    val posterToken: String = "",
    val posterClientGroupId: String = "1",
    val liqPayPublicKey: String = "",
    val liqPayPrivateKey: String = "",
    var telegramOrderToken: String = "",
    var telegramApplicationToken: String = "",
) {
    /** 1 ceil, 2 floor, 3 round; anything else keeps the decimals (see TextHelper). */
    var priceRounding = 0
    var bonusRounding = 0
    val app = App()
    val settings = Settings()

    class App {
        var priceAsInt = false
    }

    class Settings {
        var sendTelegramLog = false
    }
}
