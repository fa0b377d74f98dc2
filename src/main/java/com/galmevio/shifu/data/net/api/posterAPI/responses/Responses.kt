package com.galmevio.shifu.data.net.api.posterAPI.responses

import com.google.gson.annotations.SerializedName
import com.galmevio.shifu.domain.model.poster.pojo.ResponcePromotions.Promotion
import com.galmevio.shifu.domain.model.poster.pojo.user.Response

class ResponseStorageLeftovers(val response: List<Leftover>) {

    class Leftover(
        @SerializedName("ingredient_id") val ingredientId: String,
        @SerializedName("storage_ingredient_left") val left: String,
    )
}

/** A client's data with the bonus in currency units. */
class ResponseUserInfo(val client: Response, val bonus: Double)

/** An order sent to the POS as an incoming order. */
class ResponsePostOrder(
    @SerializedName("spot_id") val spotId: Int,
    val phone: String,
    val products: List<OrderProduct>,
    val comment: String? = null,
) {
    class OrderProduct(@SerializedName("product_id") val productId: String, val count: Int)
}

class ResponcePosterOrder(val response: PosterOrder?) {

    class PosterOrder(
        @SerializedName("incoming_order_id") val incomingOrderId: Int?,
        @SerializedName("reservation_id") val reservationId: Int?,
    )
}

/** A product that a running promotion covers. */
class PromotionProduct(val promotion: Promotion, val productId: String)
