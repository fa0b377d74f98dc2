package com.galmevio.shifu.domain.model.poster.pojo.ResponcePromotions

import com.google.gson.annotations.SerializedName

class Responce(val response: List<Promotion>)

class Promotion(
    @SerializedName("promotion_id") val promotionId: String,
    val name: String,
    @SerializedName("date_start") val dateStart: String,
    @SerializedName("date_end") val dateEnd: String,
    /** The days it runs on, Monday 0 to Sunday 6. */
    @SerializedName("week_days") val weekDays: List<Int>,
    /** "HH:mm", or empty when it runs all day. */
    @SerializedName("time_start") val timeStart: String?,
    @SerializedName("time_end") val timeEnd: String?,
    val products: List<String>,
)
