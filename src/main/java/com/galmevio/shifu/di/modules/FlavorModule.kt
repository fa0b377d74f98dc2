package com.galmevio.shifu.di.modules

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.singleton
import com.galmevio.shifu.view.utils.constants.Constants

/**
 * This flavor's bindings. KodeinX imports them last, so they replace the defaults bound there.
 */
object FlavorModule {

    val module = Kodein.Module {
        bind<Constants>(overrides = true) with singleton {
            Constants(
                phonePrefix = "+380",
                phoneMask = "+380#########",
                posterToken = "YOUR_POSTER_TOKEN",
                liqPayPublicKey = "YOUR_LIQPAY_PUBLIC_KEY",
                liqPayPrivateKey = "YOUR_LIQPAY_PRIVATE_KEY",
            )
        }
    }
}
