/*
 * Runs the payment from MainActivity's Pay action. pay() puts one 40.0 product in the basket,
 * clicks Pay and starts PayLiqPayActivity with the intent MainActivity asked to launch. checkout()
 * waits for the web view to load the order's checkout page, optionally marks the order paid on
 * StubServer, and calls the page-finished callback itself. status() then passes the finished
 * activity's result back to MainActivity and returns the toast that it shows. The last test calls
 * the parameter, base64 and signature helpers directly.
 */
package com.galmevio.shifu

import android.app.Activity
import android.webkit.WebView
import com.galmevio.shifu.data.utils.RetrofitUtil
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.epayments.liqpay.PayLiqPayActivity
import com.galmevio.shifu.epayments.liqpay.api.ILiqPayApi
import com.galmevio.shifu.stubs.StubServer
import com.galmevio.shifu.view.activity.MainActivity
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LiqPayTest : AppTest() {
    private lateinit var main: MainActivity

    /** Puts a product in the basket and starts the payment from the Pay action. */
    private fun pay(): PayLiqPayActivity {
        instance<BasketUseCase>().addProduct(Product().apply { id = "102"; productPrice = 40.0 }, false)
        main = Robolectric.setupActivity(MainActivity::class.java)
        shadowOf(main).clickMenuItem(R.id.pay)
        // peek leaves the recorded intent in place, so status() can take it later with
        // nextStartedActivityForResult.
        val intent = shadowOf(main).peekNextStartedActivityForResult().intent
        return Robolectric.buildActivity(PayLiqPayActivity::class.java, intent).setup().get()
    }

    /** Waits for the status, hands it back to the Pay action and returns what that shows. */
    private fun status(pay: PayLiqPayActivity): String {
        // The activity finishes once it has a status; its result intent is then delivered to
        // MainActivity as the launched activity's answer.
        waitFor { pay.isFinishing }
        val request = shadowOf(main).nextStartedActivityForResult.intent
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(pay).resultIntent)
        return ShadowToast.getTextOfLatestToast()
    }

    private fun checkout(pay: PayLiqPayActivity, paid: Boolean): String {
        val webView = pay.findViewById<WebView>(R.id.web_view)
        waitFor { shadowOf(webView).lastLoadedUrl != null }
        val orderId = pay.intent.getParcelableExtra<PayLiqPayActivity.Data>("data")!!.orderId
        // The loaded URL must end with the checkout path for the order id carried in the intent's
        // Data.
        assertTrue(shadowOf(webView).lastLoadedUrl.endsWith("/uk/checkout/$orderId"))
        // Without markPaid the order is expected to read as processing, and with it as success.
        if (paid) StubServer.markPaid(orderId)
        // Reports the start-pay URL as finished to the page callback, after which the activity is
        // expected to finish with a status.
        shadowOf(webView).webViewClient.onPageFinished(webView, ILiqPayApi.createStartPayUrl())
        return status(pay)
    }

    @Test
    fun payActionPaysTheBasketsSumAndShowsTheStatus() {
        val pay = pay()
        assertEquals(40.0, pay.intent.getParcelableExtra<PayLiqPayActivity.Data>("data")!!.sum, 0.0)
        assertEquals("Payment: processing", checkout(pay, paid = false))
        // A second pay() adds to the basket again and launches a new activity, whose own order id
        // is the one marked paid.
        assertEquals("Payment: success", checkout(pay(), paid = true))
    }

    @Test
    fun cancelReturnsCanceled() {
        val pay = pay()
        click(pay.findViewById(R.id.btn_cancel))
        assertEquals("Payment: canceled", status(pay))
    }

    @Test
    fun failedCheckoutReturnsError() {
        val host = System.getProperty(RetrofitUtil.HOST_PROPERTY)
        // Points the host at a port that was free a moment ago and has no listener once the socket
        // closes, so the request fails and the status is error. The previous host is restored for
        // the tests that follow.
        System.setProperty(RetrofitUtil.HOST_PROPERTY, "http://127.0.0.1:" + ServerSocket(0).use { it.localPort })
        try {
            assertEquals("Payment: error", status(pay()))
        } finally {
            System.setProperty(RetrofitUtil.HOST_PROPERTY, host)
        }
    }

    @Test
    fun paramsAndSignature() {
        val params = ILiqPayApi.createCheckoutParams("pub", "order-1", "+380501112233", 40.5, "Shifu", serverUrl = "https://example.com/status")
        // The amount 40.5 comes out as "40.5", and server_url is present only when passed.
        assertEquals(listOf("pay", "40.5", "order-1", "https://example.com/status"), listOf("action", "amount", "order_id", "server_url").map { params[it] })
        assertTrue("server_url" !in ILiqPayApi.createCheckoutParams("pub", "order-1", "+380", 1.0, "Shifu"))
        // isHold switches the action from pay to hold.
        assertEquals("hold", ILiqPayApi.createCheckoutParams("pub", "order-1", "+380", 1.0, "Shifu", isHold = true)["action"])
        assertEquals("status", ILiqPayApi.createCheckStatusParams("pub", "order-1")["action"])
        // Fixed expected outputs for a one-entry map; any change to key order, encoding or hashing
        // changes both.
        assertEquals("eyJhIjoiMSJ9", ILiqPayApi.createBase64Data(mapOf("a" to "1")))
        assertEquals("I2MIOalXolPdf0grSb0zDJ2Xyww=", ILiqPayApi.createSignature(mapOf("a" to "1"), "key"))
    }
}
