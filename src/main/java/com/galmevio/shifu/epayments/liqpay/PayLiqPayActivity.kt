/*
 * Runs a LiqPay card checkout inside a WebView and hands the outcome back to the caller. The order
 * data comes from the intent or from saved state and is signed into a checkout request. The
 * response URL is loaded in the WebView. When a loaded page matches the start-pay URL prefix, the
 * payment status is polled. Every path ends in returnStatusAndFinish, which sets a status extra on
 * the result. The shared disposable holds both the checkout call and the polling chain.
 */
package com.galmevio.shifu.epayments.liqpay

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.CardPaymentSystem
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.epayments.liqpay.api.ILiqPayApi
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.parcel.Parcelize

open class PayLiqPayActivity : AppCompatActivity() {

    companion object {
        private const val ARG_DATA = "data"

        /**
         * Callers must supply Data this way, because onCreate fails through require when no Data
         * is found under ARG_DATA.
         */
        fun newIntent(context: Context, data: Data): Intent {
            val intent = Intent(context, PayLiqPayActivity::class.java)
            intent.putExtra(ARG_DATA, data)
            return intent
        }

        /**
         * Polling hands the API's status string back unchanged, so a caller can receive values
         * beyond these constants.
         */
        const val EXTRA_PAYMENT_STATUS = "status"
        const val STATUS_SUCCESS = "success"
        const val STATUS_ERROR = "error"
        const val STATUS_CANCEL = "canceled"
        const val STATUS_HOLD_WAIT = "hold_wait"
        const val STATUS_WAIT_ACCEPT = "wait_accept"
        const val STATUS_UNKNOWN = "unknown"
    }

    /**
     * An empty statusUrl means no server URL; beginCheckout turns it into null.
     */
    @Parcelize
    data class Data(val liqPay: CardPaymentSystem.LiqPay,
                    val phone: String,
                    val sum: Double,
                    val orderId: String,
                    val statusUrl: String = "",
                    val description: String) : Parcelable

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.web_view)
    lateinit var webView: WebView

    private var progressDialog: ProgressDialog? = null

    private var data: Data? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_unipay)

        // Saved state takes priority over the intent extras because onSaveInstanceState writes the
        // same Data under the same key.
        var bundle = savedInstanceState
        if (bundle == null) {
            bundle = intent.extras
        }

        data = bundle?.getParcelable(ARG_DATA)

        require(data != null)
        // Views are bound before checkout starts, so the later callbacks that use webView find it
        // set.
        ButterKnife.bind(this)

        beginCheckout()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DATA, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels any pending checkout call or status poll, so their callbacks cannot
        // finish an activity that is already destroyed.
        disposable.dispose()
    }


    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.btn_cancel)
    fun onBtnCancelClick() {
        returnStatusAndFinish(STATUS_CANCEL)
    }


    /**
     * Resolved from the KodeinX container when the activity is constructed; subclasses can
     * override it to supply another API.
     */
    protected open val api: ILiqPayApi = KodeinX.kodein.instance()

    private val disposable = RxCompositeDisposable()

    private fun beginCheckout() {
        showProgress()

        val statusUrl = if (data!!.statusUrl.isNotEmpty()) data!!.statusUrl else null
        val checkoutParams = ILiqPayApi.createCheckoutParams(
            publicKey = data!!.liqPay.publicKey,
            id = data!!.orderId,
            phone = data!!.phone,
            sum = data!!.sum,
            description = data!!.description,
            serverUrl = statusUrl,
        )

        // The payload and its signature come from the same params, and the private key is used
        // only for the signature; the two are sent as a pair.
        val base64Data = ILiqPayApi.createBase64Data(checkoutParams)
        val signature = ILiqPayApi.createSignature(checkoutParams, data!!.liqPay.privateKey)

        disposable.add(api.checkout(base64Data, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val url = response.raw().request().url().toString()
                    showWebPage(url, data!!.orderId)
                }, { e ->
                    AppLogger.e(e)
                    AppLogger.toCrashlytics(e)

                    hideProgress()
                    returnStatusAndFinish(STATUS_ERROR)
                })
        )
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun showWebPage(checkoutUrl: String, id: String) {
        webView.apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
            }

            webChromeClient = object : WebChromeClient() {}
            webViewClient = object : WebViewClient() {
                // Fires for every finished page, but only a URL that starts with the start-pay
                // prefix starts polling.
                override fun onPageFinished(view: WebView, url: String) {
                    val urlStartWith = ILiqPayApi.createStartPayUrl()
                    if (url.startsWith(urlStartWith)) {
                        hideProgress()
                        checkStatus(id)
                    }
                }
            }
            loadUrl(checkoutUrl)
        }

    }

    private fun checkStatus(id: String) {
        val checkStatusParams = ILiqPayApi.createCheckStatusParams(data!!.liqPay.publicKey, id)
        val base64Data = ILiqPayApi.createBase64Data(checkStatusParams)
        val signature = ILiqPayApi.createSignature(checkStatusParams, data!!.liqPay.privateKey)
        // A value in minutes, applied by the timeout below.
        val duration = 10L

        // Poll the payment status until a final one arrives or the timeout expires
        disposable.add(
            Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    api.checkStatus(base64Data, signature)
                        .map { it.status }
                        .onErrorReturn { STATUS_UNKNOWN }
                        .toObservable()
                }
                .filter { it != STATUS_UNKNOWN }
                .timeout(duration, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ status ->
                    disposable.dispose()
                    returnStatusAndFinish(status)
                }, { e ->
                    AppLogger.e(e)
                    AppLogger.toCrashlytics(e)

                    returnStatusAndFinish(STATUS_ERROR)
                })
        )
    }

    private fun showProgress() {
        // Repeated calls reuse the open dialog instead of stacking new ones.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this).apply {
                setTitle(R.string.please_wait)
                setMessage(getString(R.string.loadings))
                setCancelable(false)
                show()
            }
        }
    }

    private fun hideProgress() {
        progressDialog?.cancel()
        // Clearing the field lets a later showProgress create a fresh dialog.
        progressDialog = null
    }

    private fun returnStatusAndFinish(status: String) {
        webView.stopLoading()
        val intent = Intent().apply {
            putExtra(EXTRA_PAYMENT_STATUS, status)
        }
        // Cancel, error and success all return RESULT_OK; only the status extra tells them apart.
        setResult(RESULT_OK, intent)
        finish()
    }

}
