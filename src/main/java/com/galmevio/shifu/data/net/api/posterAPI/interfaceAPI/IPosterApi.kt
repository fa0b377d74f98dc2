/*
 * Maps each Poster method to an HTTP call under the base URL that ClientPoster supplies, returning
 * Rx types through RxJava2CallAdapterFactory and parsing JSON with Gson. Reads are GETs with query
 * parameters. Writes are mostly form posts, except postOrder, which sends a JSON body. Every
 * answer wraps its data under a response key.
 */
package com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI

import com.galmevio.shifu.data.net.api.posterAPI.entities.IncomingOrdersResponse
import com.galmevio.shifu.data.net.api.posterAPI.entities.LoyaltyRules
import com.galmevio.shifu.data.net.api.posterAPI.entities.reservation.TablesReservationResponse
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponcePosterOrder
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponsePostOrder
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponseStorageLeftovers
import com.galmevio.shifu.domain.model.poster.pojo.GroupPosterResponse
import com.galmevio.shifu.domain.model.poster.pojo.ProductData.ResponseCategories
import com.galmevio.shifu.domain.model.poster.pojo.ProductData.ResponseProducts
import com.galmevio.shifu.domain.model.poster.pojo.ResponcePromotions.Responce
import com.galmevio.shifu.domain.model.poster.pojo.TransactionProducts.TransactionProducts
import com.galmevio.shifu.domain.model.poster.pojo.myOrders.ResponseMyOrders
import com.galmevio.shifu.domain.model.poster.pojo.user.CreateNewUsers
import com.galmevio.shifu.domain.model.poster.pojo.user.EditProfile
import com.galmevio.shifu.domain.model.poster.pojo.user.User
import com.galmevio.shifu.domain.model.poster.pojo.user.UserInfo
import com.galmevio.shifu.domain.model.telegram.pojo.Result
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Poster's API methods. ClientPoster adds the account token to each request that has none.
 */
interface IPosterApi {

    @GET("storage.getStorageLeftovers")
    fun getStorageLeftovers(): Flowable<ResponseStorageLeftovers>

    /**
     * Adds storage_id to the query; the overload above sends the same GET without it.
     */
    @GET("storage.getStorageLeftovers")
    fun getStorageLeftovers(@Query("storage_id") id: String): Flowable<ResponseStorageLeftovers>

    /**
     * The token goes in the URL query, while client_id and count go in the form body. Because the
     * URL already carries a token, ClientPoster's interceptor leaves it as given.
     */
    @FormUrlEncoded
    @POST("clients.changeClientBonus")
    fun changeUserBonuses(@Query("token") token: String, @Field("client_id") client_id: String, @Field("count") count: String): Single<Result>

    @GET("menu.getProducts")
    fun getProductList(): Observable<ResponseProducts>

    /**
     * Same GET as getProductList, but as a Call that a caller can execute() synchronously or
     * enqueue().
     */
    @GET("menu.getProducts")
    fun getProductListCall(): Call<ResponseProducts>

    @GET("menu.getCategories")
    fun getCategories(): Single<ResponseCategories>

    /**
     * Looks a client up by phone; the answer is a list under response, possibly empty.
     */
    @GET("clients.getClients")
    fun getContactList(@Query("phone") phone: String): Single<User>

    /**
     * UserInfo wraps a list, and userInfoMapper reads its first element.
     */
    @GET("clients.getClient")
    fun getUserInfoObservable(@Query("client_id") client_id: Int): Observable<UserInfo>

    /**
     * addClient and createClient both post to clients.createClient; only createClient adds
     * card_number. dbo goes out as the birthday field.
     */
    @FormUrlEncoded
    @POST("clients.createClient")
    fun addClient(@Field("client_name") client_name: String, @Field("phone") phone: String, @Field("client_sex") client_sex: Int, @Field("client_groups_id_client") client_groups_id_client: String, @Field("email") email: String, @Field("birthday") dbo: String, @Field("city") cityName: String): Single<CreateNewUsers>

    @FormUrlEncoded
    @POST("clients.createClient")
    fun createClient(@Field("client_name") name: String, @Field("phone") phone: String, @Field("client_sex") sex: Int, @Field("client_groups_id_client") groupsId: String, @Field("email") email: String, @Field("birthday") dbo: String, @Field("city") cityName: String, @Field("card_number") cardNumber: String): Single<CreateNewUsers>

    @FormUrlEncoded
    @POST("clients.updateClient")
    fun updateClient(@Field("client_name") name: String, @Field("client_id") id: Int, @Field("email") email: String, @Field("birthday") dbo: String, @Field("city") cityName: String, @Field("card_number") cardNumber: String?, @Field("bonus") bonuses: String?): Single<EditProfile>

    /**
     * Posts to the same endpoint as updateClient, without card_number or bonus.
     */
    @FormUrlEncoded
    @POST("clients.updateClient")
    fun postEditProfile(@Field("client_name") client_name: String, @Field("client_id") client_id: Int, @Field("email") email: String, @Field("birthday") dbo: String, @Field("city") cityName: String): Single<EditProfile>

    /**
     * Sends only the client id and the new group id, so nothing else about the client changes.
     */
    @FormUrlEncoded
    @POST("clients.updateClient")
    fun postEditProfileGroup(@Field("client_id") client_id: Int, @Field("client_groups_id_client") groupId: String): Single<EditProfile>

    @POST("incomingOrders.createIncomingOrder")
    fun postOrder(@Body rp: ResponsePostOrder): Single<ResponcePosterOrder>

    /**
     * Returns one client's transactions between the two dates; MyOrder.sum in the answer is in
     * cents.
     */
    @GET("dash.getTransactions")
    fun getMyOrders(@Query("client_id") id: Int, @Query("date_from") date_from: String, @Query("date_to") date_to: String): Observable<ResponseMyOrders>

    /**
     * Returns the products of one transaction, for example one named by a MyOrder.transactionId
     * from getMyOrders.
     */
    @GET("dash.getTransactionProducts")
    fun getTransactionProducts(@Query("transaction_id") transaction_id: Int): Observable<TransactionProducts>

    /**
     * Returns the raw promotion list; promotionsFlatMapper narrows it to the promotions running
     * now.
     */
    @GET("clients.getPromotions")
    fun getPromotionsObservable(): Flowable<Responce>

    @GET("clients.getGroups")
    fun getGroups(): Single<GroupPosterResponse>

    @GET("incomingOrders.getIncomingOrders")
    fun getIncomingOrders(@Query("date_from") date_from: String, @Query("date_to") date_to: String): Single<IncomingOrdersResponse>

    @GET("clients.getLoyaltyRules")
    fun getLoyaltyRules(): Single<LoyaltyRules>

    /**
     * Sends every parameter as a query string; the answer lists free tables by table_id and
     * table_title.
     */
    @GET("incomingOrders.getTablesForReservation")
    fun getTablesForReservation(@Query("spot_id") spotId: String, @Query("duration") duration: String, @Query("guests_count") guestsCount: String, @Query("date_reservation") dateReservation: String): Single<TablesReservationResponse>

    /**
     * Null guest fields are dropped from the form. The answer's PosterOrder carries reservationId
     * and incomingOrderId, both nullable.
     */
    @FormUrlEncoded
    @POST("incomingOrders.createReservation")
    fun createReservation(@Field("spot_id") spotId: String, @Field("phone") phone: String, @Field("table_id") tableId: String, @Field("duration") duration: String, @Field("guests_count") guestsCount: String, @Field("date_reservation") dateReservation: String, @Field("type") type: Int, @Field("first_name") firstName: String?, @Field("last_name") lastName: String?, @Field("email") email: String?, @Field("sex") sex: String?, @Field("birthday") birthday: String?, @Field("address") address: String?, @Field("comment") comment: String?): Single<ResponcePosterOrder>
}
