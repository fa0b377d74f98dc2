package com.galmevio.shifu.stubs

import android.os.Handler
import android.os.Looper

/**
 * Stand-in for the phone sign-in service (not rebuilt). It takes the number that the code would
 * be sent to and confirms it at once on the main thread, as the service does when it verifies a
 * number by itself.
 */
object PhoneSignIn {

    fun sendConfirmationCode(phone: String, onConfirmed: (String) -> Unit) {
        Handler(Looper.getMainLooper()).post { onConfirmed(phone) }
    }
}
