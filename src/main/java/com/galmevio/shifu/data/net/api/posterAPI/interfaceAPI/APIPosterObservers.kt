/*
 * Adapts the Poster and Telegram network services to the APIInterfacePoster contract by forwarding
 * each call to the shared service from ClientPoster.getInstance().apiPoster. Most methods only
 * re-schedule the returned stream so the request subscribes on the IO scheduler and results arrive
 * on the Android main thread. A few add work in the chain: getProduct filters the product list,
 * getUser and getUserInfoSingle apply mappers, and getPromotions computes a weekday index and a
 * date formatter before flat-mapping. Several methods return the service stream without any
 * scheduler, so the caller decides threading for those.
 */
package com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI

import android.annotation.SuppressLint

import com.galmevio.shifu.data.net.api.apiTelegram.ClientTelegram
import com.galmevio.shifu.data.net.api.posterAPI.ClientPoster
import com.galmevio.shifu.data.net.api.posterAPI.entities.IncomingOrdersResponse
import com.galmevio.shifu.data.net.api.posterAPI.entities.LoyaltyRules
import com.galmevio.shifu.data.net.api.posterAPI.entities.reservation.TablesReservationResponse
import com.galmevio.shifu.data.net.api.posterAPI.responses.PromotionProduct
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponcePosterOrder
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponsePostOrder
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponseStorageLeftovers
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponseUserInfo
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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar

import retrofit2.Call

/**
 * Holds no state of its own; every method looks up the ClientPoster singleton at call time, so
 * nothing is cached between calls and each subscription issues its own request.
 */
class APIPosterObservers : APIInterfacePoster {


    /**
     * Both getStorageLeftovers overloads behave the same way; this one takes no argument, while
     * the next passes its id straight through to the service.
     */
    override fun getStorageLeftovers(): Flowable<ResponseStorageLeftovers> = ClientPoster.getInstance().apiPoster.getStorageLeftovers().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    override fun getStorageLeftovers(id: String): Flowable<ResponseStorageLeftovers> = ClientPoster.getInstance().apiPoster.getStorageLeftovers(id).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * The token, client_id and count strings go to the service unchanged; the Single emits one
     * Result or an error.
     */
    override fun changeUserBonuses(token: String, client_id: String, count: String): Single<Result> = ClientPoster.getInstance().apiPoster.changeUserBonuses(token, client_id, count)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Returns the unexecuted retrofit Call with no scheduling, so the caller must execute or
     * enqueue it and handle threading itself.
     */
    override fun getProductListCall(): Call<ResponseProducts> {
        return ClientPoster.getInstance().apiPoster.getProductListCall()
    }

    override fun getProductList(): Observable<ResponseProducts> = ClientPoster.getInstance().apiPoster.getProductList().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())


    /**
     * Flattens the product list into single Response_ items and keeps one only if it passes all
     * four filters, for example a product whose price["2"] is "0" is dropped. The filters
     * destructure Response_ by position, so reordering its constructor parameters would silently
     * change which fields are tested. A price key that is absent yields null, which is not "0", so
     * such a product is kept.
     */
    override fun getProduct(): Observable<Response_> = ClientPoster.getInstance()
        .apiPoster
        .getProductList()
        .flatMap { responseProducts -> Observable.fromIterable(responseProducts.response) }
        .filter { (_, _, showInPos) -> showInPos == "1" }
        .filter { (_, _, _, _, _, spots) -> spots != null && !spots.isEmpty() && spots[0].visible == "1" }
        .filter { (_, cost) -> cost != null && cost.isNotEmpty() }
        .filter { (_, _, _, price) -> price["1"] != "0" && price["2"] != "0" && price["3"] != "0" }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    override fun getCategories(): Single<ResponseCategories> = ClientPoster.getInstance().apiPoster.getCategories()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())


    override fun getContactList(phone: String): Single<User> = ClientPoster.getInstance().apiPoster.getContactList(phone)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())


    /**
     * Calls the same endpoint as getContactList but converts the result with userMapper and
     * exposes it as a Flowable that emits at most one item.
     */
    override fun getUser(phone: String): Flowable<Response> = ClientPoster.getInstance().apiPoster.getContactList(phone)
        .map(userMapper)
        .toFlowable()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    override fun getUserInfoObservable(client_id: Int): Observable<UserInfo> = ClientPoster.getInstance().apiPoster.getUserInfoObservable(client_id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Uses the getUserInfoObservable endpoint again and converts each UserInfo into
     * ResponseUserInfo with userInfoMapper, still returning an Observable.
     */
    override fun getUserInfoSingle(client_id: Int): Observable<ResponseUserInfo> = ClientPoster.getInstance().apiPoster.getUserInfoObservable(client_id)
        .map(userInfoMapper)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Forwards the seven profile fields in order; createClient below takes the same fields plus
     * cardNumber.
     */
    override fun addClient(client_name: String, phone: String, client_sex: Int, client_groups_id_client: String, mEmail: String, mDbo: String, cityName: String): Single<CreateNewUsers> =
        ClientPoster.getInstance().apiPoster.addClient(client_name, phone, client_sex, client_groups_id_client, mEmail, mDbo, cityName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun createClient(name: String, phone: String, sex: Int, groupsId: String, email: String, dbo: String, cityName: String, cardNumber: String): Single<CreateNewUsers> = ClientPoster.getInstance().apiPoster.createClient(name, phone, sex, groupsId, email, dbo, cityName, cardNumber)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * cardNumber and bonuses may be null and are passed to the service as null.
     */
    override fun updateClient(name: String, id: Int, email: String, dbo: String, cityName: String, cardNumber: String?, bonuses: String?): Single<EditProfile> = ClientPoster.getInstance().apiPoster.updateClient(name, id, email, dbo, cityName, cardNumber, bonuses)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    override fun postEditProfile(client_name: String, client_id: Int, mEmail: String, mDbo: String, cityName: String): Single<EditProfile> =
        ClientPoster.getInstance().apiPoster.postEditProfile(client_name, client_id, mEmail, mDbo, cityName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun postEditProfileGroup(client_id: Int, mCountry: String): Single<EditProfile> =
        ClientPoster.getInstance().apiPoster.postEditProfileGroup(client_id, mCountry)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun postOrder(rp: ResponsePostOrder): Single<ResponcePosterOrder> =
        ClientPoster.getInstance().apiPoster.postOrder(rp)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun getMyOrders(id: Int, date_from: String, date_to: String): Observable<ResponseMyOrders> =
        ClientPoster.getInstance().apiPoster.getMyOrders(id, date_from, date_to)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun getTransactionProducts(transaction_id: Int): Observable<TransactionProducts> =
        ClientPoster.getInstance().apiPoster.getTransactionProducts(transaction_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Returned without subscribeOn or observeOn, so emissions arrive on whatever thread the
     * service uses; getPromotions below builds on this same stream with scheduling added.
     */
    override fun getPromotionsObservable(): Flowable<Responce> =
        ClientPoster.getInstance().apiPoster.getPromotionsObservable()

    override fun getGroups(): Single<GroupPosterResponse> = ClientPoster.getInstance().apiPoster.getGroups()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Like the reservation methods after it, this one leaves threading to the caller.
     */
    override fun getIncomingOrders(date_from: String, date_to: String): Single<IncomingOrdersResponse> =
        ClientPoster.getInstance().apiPoster.getIncomingOrders(date_from, date_to)

    override fun getLoyaltyRules(): Single<LoyaltyRules> =
        ClientPoster.getInstance().apiPoster.getLoyaltyRules()

    override fun getTablesForReservation(spotId: String, duration: String, guestsCount: String, dateReservation: String): Single<TablesReservationResponse> =
        ClientPoster.getInstance().apiPoster.getTablesForReservation(spotId, duration, guestsCount, dateReservation)

    /**
     * The optional guest details may each be null and are forwarded as given; type is the only
     * non-string parameter.
     */
    override fun createReservation(spotId: String, phone: String, tableId: String, duration: String, guestsCount: String, dateReservation: String, type: Int, firstName: String?, lastName: String?, email: String?, sex: String?, birthday: String?, address: String?, comment: String?): Single<ResponcePosterOrder> =
        ClientPoster.getInstance().apiPoster.createReservation(spotId, phone, tableId, duration, guestsCount, dateReservation, type, firstName, lastName, email, sex, birthday, address, comment)

    /**
     * Suppresses the lint warning for a SimpleDateFormat built without an explicit Locale, so the
     * formatter uses the device default locale.
     */
    @SuppressLint("SimpleDateFormat")
    override fun getPromotions(): Flowable<PromotionProduct> {
        // The pattern uses a single "d", so days below 10 format without a leading zero, for
        // example 2024-05-7 09:00:00.
        val formatting = SimpleDateFormat("yyyy-MM-d HH:mm:ss")
        val today = Calendar.getInstance().time
        // Day index counted from Monday (0) to Sunday (6)
        val dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // Calendar numbers Sunday as 1 and Monday through Saturday as 2 through 7, so subtracting
        // 2 maps Wednesday (4) to 2 and Saturday (7) to 5. Sunday would give -1, so it falls to
        // the else branch and gets 7 - 1 = 6.
        val numberDay: Int = if (dayOfWeek != Calendar.SUNDAY) {
            dayOfWeek - 2
        } else {
            Calendar.SATURDAY-1
        }
        // promotionsFlatMapper receives the formatter, the day index and the captured current
        // time, and turns each promotions response into a stream of PromotionProduct items.
        return ClientPoster.getInstance()
            .apiPoster
            .getPromotionsObservable()
            .flatMap(promotionsFlatMapper(formatting, numberDay, today))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun sendOrderTelegram(text: String, chat_id: String): Single<Result> {
        // A new ClientTelegram is built on every call; the true flag is what separates this method
        // from sendApplicationTelegram.
        val api = ClientTelegram(true).api
        // When api is null, the NullPointerException is thrown synchronously from this method
        // rather than delivered as a stream error, so callers need a try block as well as an
        // onError handler.
        if (api != null) {
            return api
                .sendOrderTelegram(text, chat_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        } else throw NullPointerException()
    }

    override fun sendApplicationTelegram(text: String, chat_id: String): Single<Result> {
        // Uses ClientTelegram(false) but calls the same sendOrderTelegram endpoint, so only the
        // client setup differs from the method above.
        val api = ClientTelegram(false).api
        if (api != null) {
            return api
                .sendOrderTelegram(text, chat_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        } else throw NullPointerException()
    }

    /**
     * Builds the Telegram service from the given token via APIInterfacePoster.createTelegramApi
     * and does no null check, unlike the two overloads above.
     */
    override fun sendOrderTelegram(text: String, chatId: String, token: String): Single<Result> = APIInterfacePoster.createTelegramApi(token)
        .sendOrderTelegram(text, chatId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
