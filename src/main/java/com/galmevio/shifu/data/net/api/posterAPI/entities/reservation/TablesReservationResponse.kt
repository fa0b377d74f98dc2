package com.galmevio.shifu.data.net.api.posterAPI.entities.reservation

import com.google.gson.annotations.SerializedName

/** The tables that are free for the asked time and guests. */
class TablesReservationResponse(val response: List<Table>) {

    class Table(
        @SerializedName("table_id") val tableId: String,
        @SerializedName("table_title") val title: String,
    )
}
