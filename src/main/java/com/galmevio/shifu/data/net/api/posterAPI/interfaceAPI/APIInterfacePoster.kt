/*
 * Declares the app's Poster calls, mostly with the same names, parameters and return types as
 * IPosterApi, plus a single-client lookup, a mapped user-info call, filtered promotions and
 * Telegram sends. Its companion builds a Telegram Bot API client for any bot token, using
 * RetrofitUtil's host switch.
 */
package com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI

import com.galmevio.shifu.data.net.api.apiTelegram.TelegramApi
import com.galmevio.shifu.data.net.api.posterAPI.entities.IncomingOrdersResponse
import com.galmevio.shifu.data.net.api.posterAPI.entities.LoyaltyRules
import com.galmevio.shifu.data.net.api.posterAPI.entities.reservation.TablesReservationResponse
import com.galmevio.shifu.data.net.api.posterAPI.responses.PromotionProduct
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponcePosterOrder
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponsePostOrder
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponseStorageLeftovers
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponseUserInfo
import com.galmevio.shifu.data.utils.RetrofitUtil
import com.galmevio.shifu.domain.model.poster.pojo.GroupPosterResponse
import com.galmevio.shifu.domain.model.poster.pojo.ProductData.ResponseCategories
import com.galmevio.shifu.domain.model.poster.pojo.ProductData.ResponseProducts
import com.galmevio.shifu.domain.model.poster.pojo.ProductData.Response_
import com.galmevio.shifu.domain.model.poster.pojo.ResponcePromotions.Responce
import com.galmevio.shifu.domain.model.poster.pojo.TransactionProducts.TransactionProducts
import com.galmevio.shifu.domain.model.poster.pojo.myOrders.ResponseMyOrders
import com.galmevio.shifu.domain.model.poster.pojo.user.CreateNewUsers
import com.galmevio.shifu.domain.model.poster.pojo.user.EditProfile
import com.galmevio.shifu.domain.model.poster.pojo.user.Response
import com.galmevio.shifu.domain.model.poster.pojo.user.User
import com.galmevio.shifu.domain.model.poster.pojo.user.UserInfo
import com.galmevio.shifu.domain.model.telegram.pojo.Result
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Call

/**
 * The app's calls to the Poster POS and to Telegram.
 */
interface APIInterfacePoster {
    /**
     * The overload below takes a storage id, which IPosterApi sends as storage_id.
     */
    fun getStorageLeftovers(): Flowable<ResponseStorageLeftovers>
    fun getStorageLeftovers(id: String): Flowable<ResponseStorageLeftovers>
    /**
     * The token is passed explicitly here. IPosterApi puts it in the query, so ClientPoster's
     * interceptor keeps it instead of adding posterToken.
     */
    fun changeUserBonuses(token: String, client_id: String, count: String): Single<Result>
    /**
     * Fetches the same menu as getProductList, but as a Call that can run with execute() or
     * enqueue() outside Rx.
     */
    fun getProductListCall(): Call<ResponseProducts>
    fun getProductList(): Observable<ResponseProducts>
    /**
     * Emits single Response_ menu products rather than the ResponseProducts wrapper.
     */
    fun getProduct(): Observable<Response_>
    fun getCategories(): Single<ResponseCategories>
    /**
     * The answer's list can hold no client at all; userMapper turns that case into an error.
     */
    fun getContactList(phone: String): Single<User>
    /**
     * Returns one client by phone, the shape userMapper yields: the first element of a User's
     * list.
     */
    fun getUser(phone: String): Flowable<Response>
    fun getUserInfoObservable(client_id: Int): Observable<UserInfo>
    /**
     * ResponseUserInfo is what userInfoMapper builds from a UserInfo: its first client, plus that
     * client's bonus divided by 100, or 0 when the bonus is missing or not a number. For example,
     * "1250" gives 12.5.
     */
    fun getUserInfoSingle(client_id: Int): Observable<ResponseUserInfo>
    /**
     * addClient and createClient differ only by createClient's cardNumber; dbo is sent as the
     * birthday.
     */
    fun addClient(client_name: String, phone: String, client_sex: Int, client_groups_id_client: String, mEmail: String, mDbo: String, cityName: String): Single<CreateNewUsers>
    fun createClient(name: String, phone: String, sex: Int, groupsId: String, email: String, dbo: String, cityName: String, cardNumber: String): Single<CreateNewUsers>
    /**
     * In IPosterApi a null cardNumber or bonuses is left out of the form, because Retrofit skips
     * null fields.
     */
    fun updateClient(name: String, id: Int, email: String, dbo: String, cityName: String, cardNumber: String?, bonuses: String?): Single<EditProfile>
    fun postEditProfile(client_name: String, client_id: Int, mEmail: String, mDbo: String, cityName: String): Single<EditProfile>
    /**
     * Changes only the client's group; IPosterApi sends mCountry as client_groups_id_client.
     */
    fun postEditProfileGroup(client_id: Int, mCountry: String): Single<EditProfile>
    /**
     * In IPosterApi, rp is sent as a JSON body, not as form fields.
     */
    fun postOrder(rp: ResponsePostOrder): Single<ResponcePosterOrder>
    fun getMyOrders(id: Int, date_from: String, date_to: String): Observable<ResponseMyOrders>
    fun getTransactionProducts(transaction_id: Int): Observable<TransactionProducts>
    /**
     * Returns every promotion exactly as Poster sends it, with no filtering.
     */
    fun getPromotionsObservable(): Flowable<Responce>
    fun getGroups(): Single<GroupPosterResponse>
    fun getIncomingOrders(date_from: String, date_to: String): Single<IncomingOrdersResponse>
    /**
     * Each rule pairs a string group id with a bonus percent.
     */
    fun getLoyaltyRules(): Single<LoyaltyRules>
    fun getTablesForReservation(spotId: String, duration: String, guestsCount: String, dateReservation: String): Single<TablesReservationResponse>
    /**
     * Every value except type is a string; in IPosterApi the nullable guest fields are left out
     * when null.
     */
    fun createReservation(spotId: String, phone: String, tableId: String, duration: String, guestsCount: String, dateReservation: String, type: Int, firstName: String?, lastName: String?, email: String?, sex: String?, birthday: String?, address: String?, comment: String?): Single<ResponcePosterOrder>
    /**
     * Emits one PromotionProduct per product of each running promotion, as promotionsFlatMapper
     * does. For example, a promotion with week day 0 and products "5" and "7" yields two items
     * when dayIndex is 0 and now falls within its dates and hours.
     */
    fun getPromotions(): Flowable<PromotionProduct>
    /**
     * These two sends take no token, so the implementation decides the bot; the three-argument
     * overload names the bot through its token, as createTelegramApi does.
     */
    fun sendOrderTelegram(text: String, chat_id: String): Single<Result>
    fun sendApplicationTelegram(text: String, chat_id: String): Single<Result>
    fun sendOrderTelegram(text: String, chatId: String, token: String): Single<Result>

    companion object {
        private const val TELEGRAM_URL = "https://api.telegram.org/"

        /** The Bot API of the bot with this token. */
        fun createTelegramApi(token: String, client: OkHttpClient = RetrofitUtil.createClient()): TelegramApi =
            RetrofitUtil.getBaseJsonRetrofit("${TELEGRAM_URL}bot$token/", client).create(TelegramApi::class.java)
    }
}
