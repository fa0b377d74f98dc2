/*
 * Gson shapes of Poster's incoming-orders and loyalty-rules answers, each a list under the
 * response key.
 */
package com.galmevio.shifu.data.net.api.posterAPI.entities

import com.google.gson.annotations.SerializedName

class IncomingOrdersResponse(val response: List<IncomingOrder>) {

    class IncomingOrder(
        @SerializedName("incoming_order_id") val incomingOrderId: Int,
        val phone: String,
        @SerializedName("created_at") val createdAt: String,
    )
}

/**
 * Each rule's groupId is a string, the same type as GroupPosterResponse.Group.id.
 */
class LoyaltyRules(val response: List<Rule>) {

    /** Bonus percent of a client group. */
    class Rule(
        @SerializedName("client_groups_id") val groupId: String,
        @SerializedName("bonus_percent") val bonusPercent: Double,
    )
}
