/*
 * A client's transactions from getMyOrders. dateClose and sum stay strings, and sum is in cents,
 * so "15000" means 150.00.
 */
package com.galmevio.shifu.domain.model.poster.pojo.myOrders

import com.google.gson.annotations.SerializedName

class ResponseMyOrders(val response: List<MyOrder>)

class MyOrder(
    @SerializedName("transaction_id") val transactionId: Int,
    @SerializedName("date_close") val dateClose: String,
    /** In cents. */
    val sum: String,
)
