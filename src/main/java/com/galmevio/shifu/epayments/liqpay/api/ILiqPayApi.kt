/*
 * Wraps a payment gateway's checkout and status endpoints as a Retrofit interface, with helpers in
 * the companion that build each request. A caller builds a parameter map with createCheckoutParams
 * or createCheckStatusParams. It encodes the map into the form field "data" with createBase64Data
 * and signs it with createSignature using the private key. Both strings then go to checkout or
 * checkStatus on the instance from createApi. createSignature re-encodes the map itself, so both
 * calls must get the same map.
 */
package com.galmevio.shifu.epayments.liqpay.api

import android.util.Base64
import com.galmevio.shifu.data.utils.RetrofitUtil
import com.galmevio.shifu.epayments.liqpay.pojo.StatusResponse
import io.reactivex.Single
import java.security.MessageDigest
import org.json.JSONObject
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ILiqPayApi {

    /**
     * Returns the raw response wrapped in Response, so the caller reads the HTTP status and body
     * itself instead of getting a parsed object.
     */
    @FormUrlEncoded
    @POST("3/checkout")
    fun checkout(
            @Field("data") data: String,
            @Field("signature") signature: String): Single<Response<ResponseBody>>

    /**
     * Posts to "request" relative to the base URL; the body is turned into StatusResponse by the
     * Retrofit instance that createApi builds.
     */
    @FormUrlEncoded
    @POST("request")
    fun checkStatus(
            @Field("data") data: String,
            @Field("signature") signature: String): Single<StatusResponse>


    companion object {
        // The trailing slash makes the relative paths resolve under /api/, for example
        // "3/checkout" becomes .../api/3/checkout.
        private const val URL = "https://www.liqpay.ua/api/"

        const val STATUS_SUCCESS = "success"
        const val STATUS_FAILURE = "failure"
        const val STATUS_REVERSED = "reversed"
        const val STATUS_SUBSCRIBED = "subscribed"
        const val STATUS_UNSUBSCRIBED = "unsubscribed"
        const val STATUS_ERROR = "error"
        const val STATUS_HOLD_WAIT = "hold_wait"
        const val STATUS_WAIT_ACCEPT = "wait_accept"

        fun createApi(): ILiqPayApi {
            return RetrofitUtil.getBaseJsonRetrofit(URL).create(ILiqPayApi::class.java)
        }

        // Parameters are all strings; language, currency, hold mode and the callback URL have
        // defaults, so only key, order id, phone, sum and description are required.
        fun createCheckoutParams(publicKey: String,
                                 id: String,
                                 phone: String,
                                 sum: Double,
                                 description: String,
                                 language: String = "uk",
                                 currency: String = "UAH",
                                 isHold: Boolean = false,
                                 serverUrl: String? = null): Map<String, String> {
            val params = mutableMapOf<String, String>()

            params["version"] = "3"
            params["public_key"] = publicKey
            params["action"] = if (isHold) "hold" else "pay"
            params["paytypes"] = "card"
            // Double.toString is used as is, so 150.0 becomes "150.0" and 12345678.0 becomes
            // "1.2345678E7".
            params["amount"] = sum.toString()
            params["currency"] = currency
            params["customer"] = phone
            params["description"] = description
            params["order_id"] = id
            params["language"] = language
            // With a null serverUrl the key is left out entirely rather than sent as "null".
            if(serverUrl != null)
                params["server_url"] = serverUrl

            return params
        }

        // The order is found by order_id, so id must be the same value passed as id to
        // createCheckoutParams.
        fun createCheckStatusParams(publicKey: String,
                                    id: String): Map<String, String> {
            val params = mutableMapOf<String, String>()

            params["version"] = "3"
            params["action"] = "status"
            params["order_id"] = id
            params["public_key"] = publicKey

            return params
        }

        fun createStartPayUrl(language: String = "uk"): String = "https://www.liqpay.ua/$language/checkout"

        fun createBase64Data(params: Map<String, String>): String {
            // NO_WRAP keeps the result on one line with no newline characters, so the form field
            // and the signature input are byte-for-byte the same string.
            return Base64.encodeToString(JSONObject(params).toString().toByteArray(), Base64.NO_WRAP)
        }

        fun createSignature(params: Map<String, String>, privateKey: String): String {
            // The signature is Base64(SHA-1(privateKey + data + privateKey)); the 20-byte digest
            // always encodes to 28 characters.
            return Base64.encodeToString(sha1(privateKey + createBase64Data(params) + privateKey), Base64.NO_WRAP)
        }

        private fun sha1(param: String): ByteArray {
            val md = MessageDigest.getInstance("SHA-1")
            md.reset()
            // The string is hashed as UTF-8 bytes, so non-ASCII keys or data hash the same way on
            // every device.
            md.update(param.toByteArray(charset("UTF-8")))
            return md.digest()
        }
    }
}
