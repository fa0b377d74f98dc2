/*
 * Poster client groups. The discount stays the string Poster sends, and id is a string like
 * LoyaltyRules.Rule.groupId.
 */
package com.galmevio.shifu.domain.model.poster.pojo

import com.google.gson.annotations.SerializedName

class GroupPosterResponse(val response: List<Group>) {

    class Group(
        @SerializedName("client_groups_id") val id: String,
        @SerializedName("client_groups_name") val name: String,
        @SerializedName("client_groups_discount") val discount: String,
    )
}
