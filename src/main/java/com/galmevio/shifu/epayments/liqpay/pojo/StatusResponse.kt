/*
 * Holds a payment status reply that Gson decodes from JSON, with each field filled from the key of
 * the same name or from the snake_case key given in its SerializedName annotation.
 */
package com.galmevio.shifu.epayments.liqpay.pojo

import com.google.gson.annotations.SerializedName

/**
 * Gson matches JSON keys only by these names, and keys with no matching field are ignored. If a
 * key is absent, Gson builds the object without calling this constructor, so the field keeps its
 * JVM default: null for String fields even though they are declared non-null, 0 for Long and
 * Double, and false for is3Ds. As a data class, equals, hashCode and copy cover all of these
 * fields. createDate and endDate are kept as raw Long numbers and amounts as Double, with no
 * conversion or rounding applied here.
 */
data class StatusResponse(
        val result: String,
        @SerializedName("payment_id")
        val paymentId: Long,
        val action: String,
        val status: String,
        val version: Long,
        val type: String,
        @SerializedName("paytype")
        val payType: String,
        @SerializedName("public_key")
        val publicKey: String,
        @SerializedName("acq_id")
        val acqId: Long,
        @SerializedName("order_id")
        val orderId: String,
        @SerializedName("liqpay_order_id")
        val liqpayOrderId: String,
        val description: String,
        @SerializedName("sender_card_mask2")
        val senderCardMask2: String,
        @SerializedName("sender_card_bank")
        val senderCardBank: String,
        @SerializedName("sender_card_type")
        val senderCardType: String,
        @SerializedName("sender_card_country")
        val senderCardCountry: Long,
        val ip: String,
        val amount: Double,
        val currency: String,
        @SerializedName("sender_commission")
        val senderCommission: Double,
        @SerializedName("receiver_commission")
        val receiverCommission: Double,
        @SerializedName("agent_commission")
        val agentCommission: Double,
        @SerializedName("amount_debit")
        val amountDebit: Double,
        @SerializedName("amount_credit")
        val amountCredit: Double,
        @SerializedName("commission_debit")
        val commissionDebit: Double,
        @SerializedName("commission_credit")
        val commissionCredit: Double,
        @SerializedName("currency_debit")
        val currencyDebit: String,
        @SerializedName("currency_credit")
        val currencyCredit: String,
        @SerializedName("sender_bonus")
        val senderBonus: Double,
        @SerializedName("amount_bonus")
        val amountBonus: Double,
        @SerializedName("authcode_debit")
        val authCodeDebit: String,
        @SerializedName("authcode_credit")
        val authCodeCredit: String,
        @SerializedName("rrn_debit")
        val rrnDebit: String,
        @SerializedName("rrn_credit")
        val rrnCredit: String,
        @SerializedName("mpi_eci")
        val mpiEci: String,
        @SerializedName("is_3ds")
        val is3Ds: Boolean,
        val language: String,
        val customer: String,
        @SerializedName("create_date")
        val createDate: Long,
        @SerializedName("end_date")
        val endDate: Long,
        @SerializedName("transaction_id")
        val transactionId: Long
)
