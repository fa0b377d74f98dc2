package com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI

import android.annotation.SuppressLint
import com.galmevio.shifu.data.net.api.posterAPI.responses.PromotionProduct
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponseUserInfo
import com.galmevio.shifu.domain.model.poster.pojo.ResponcePromotions.Responce
import com.galmevio.shifu.domain.model.poster.pojo.user.Response
import com.galmevio.shifu.domain.model.poster.pojo.user.User
import com.galmevio.shifu.domain.model.poster.pojo.user.UserInfo
import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.text.SimpleDateFormat
import java.util.Date
import org.reactivestreams.Publisher

/** The first client of the answer; an answer without one is an error. */
val userMapper = Function<User, Response> { it.response[0] }

val userInfoMapper = Function<UserInfo, ResponseUserInfo> {
    val client = it.response[0]
    ResponseUserInfo(client, (client.bonus?.toDoubleOrNull() ?: 0.0) / 100)
}

/**
 * Emits each product of each promotion that runs at now: inside its date range (read with format),
 * on day dayIndex (Monday 0 to Sunday 6), and inside its hours when it has any.
 */
@SuppressLint("SimpleDateFormat")
fun promotionsFlatMapper(format: SimpleDateFormat, dayIndex: Int, now: Date) = Function<Responce, Publisher<PromotionProduct>> { responce ->
    val time = SimpleDateFormat("HH:mm").format(now)
    Flowable.fromIterable(responce.response
        .filter {
            !now.before(format.parse(it.dateStart)) && !now.after(format.parse(it.dateEnd)) && dayIndex in it.weekDays &&
                (it.timeStart.isNullOrEmpty() || time >= it.timeStart && time < it.timeEnd.orEmpty())
        }
        .flatMap { promotion -> promotion.products.map { PromotionProduct(promotion, it) } })
}
