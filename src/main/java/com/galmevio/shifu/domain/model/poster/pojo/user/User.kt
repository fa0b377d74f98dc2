package com.galmevio.shifu.domain.model.poster.pojo.user

import com.google.gson.annotations.SerializedName

class User(val response: List<Response>)

class UserInfo(val response: List<Response>)

/** A Poster client. */
class Response(
    @SerializedName("client_id") val clientId: Int,
    val firstname: String?,
    val lastname: String?,
    val phone: String?,
    val email: String?,
    val birthday: String?,
    val city: String?,
    @SerializedName("client_groups_name") val clientGroupsName: String?,
    /** In cents. */
    val bonus: String?,
)

/** The new client's id. */
class CreateNewUsers(val response: Int)

/** The edited client's id. */
class EditProfile(val response: Int)
