/*
 * Payment providers as a closed set; LiqPay carries its key pair and can be parcelled.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.responces

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class CardPaymentSystem {

    @Parcelize
    data class LiqPay(val publicKey: String, val privateKey: String) : CardPaymentSystem(), Parcelable
}
