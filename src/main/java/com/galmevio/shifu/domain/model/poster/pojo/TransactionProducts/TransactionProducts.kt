/*
 * Products of one Poster transaction as getTransactionProducts returns them; num stays a string.
 */
package com.galmevio.shifu.domain.model.poster.pojo.TransactionProducts

import com.google.gson.annotations.SerializedName

class TransactionProducts(val response: List<TransactionProduct>)

class TransactionProduct(
    @SerializedName("product_id") val productId: String,
    val num: String,
)
