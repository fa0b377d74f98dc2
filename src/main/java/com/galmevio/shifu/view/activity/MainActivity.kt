/*
 * Hosts the app's screens in the content area and shows the basket total in its action bar. It
 * listens for basket changes and redraws the menu, whose pay item opens the payment activity for
 * that total. The payment result comes back through onActivityResult and is shown as a toast. The
 * sign-in fragment and the profile's sign-out call showUserScreen to swap screens.
 */
package com.galmevio.shifu.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.CardPaymentSystem
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.epayments.liqpay.PayLiqPayActivity
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.fragment.impl.SendConfirmationCodeFragment
import com.galmevio.shifu.view.fragment.impl.UserProfileFragment
import com.galmevio.shifu.view.fragment.impl.factory.SousSalesFragment
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.constants.Constants
import java.util.UUID

/**
 * The launcher: sign-in while no number is stored, else the profile. Its action bar opens the
 * add-ons offer and pays for the basket, whose sum it shows.
 */
class MainActivity : AppCompatActivity() {
    private val pref: IPreferencesManager = KodeinX.kodein.instance()
    private val constants: Constants = KodeinX.kodein.instance()
    private val basketUseCase: BasketUseCase = KodeinX.kodein.instance()
    private val eventManager: EventManager = KodeinX.kodein.instance()
    /**
     * Kept as one field so that removeBasketListener gets the same lambda instance that was added.
     */
    private val onBasketChanged: () -> Unit = { invalidateOptionsMenu() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any screen is shown, so basket changes redraw the menu and its total.
        eventManager.addBasketListener(onBasketChanged)
        // After a restore the fragment manager brings back the shown screen, so it is only chosen
        // on a fresh start.
        if (savedInstanceState == null) showUserScreen()
    }

    override fun onDestroy() {
        // Removed here so the manager does not keep calling a destroyed activity.
        eventManager.removeBasketListener(onBasketChanged)
        super.onDestroy()
    }

    fun showUserScreen() {
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, if (pref.userNumber == null) SendConfirmationCodeFragment() else UserProfileFragment())
            .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        // The pay title is rebuilt from the basket each time the menu is created, which
        // invalidateOptionsMenu triggers.
        menu.findItem(R.id.pay).title = getString(R.string.pay, TextHelper.getInstance().formatDoubleToPriceString(basketSum()), getString(R.string.currency))
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.addOns -> supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, SousSalesFragment())
                .addToBackStack(null)
                .commit()
            // Each payment gets a fresh random order id, so two payments never share one.
            R.id.pay -> startActivityForResult(PayLiqPayActivity.newIntent(this, PayLiqPayActivity.Data(
                liqPay = CardPaymentSystem.LiqPay(constants.liqPayPublicKey, constants.liqPayPrivateKey),
                phone = pref.userNumber.orEmpty(),
                sum = basketSum(),
                orderId = UUID.randomUUID().toString(),
                description = getString(R.string.app_name),
            )), PAY_REQUEST)
            else -> return super.onOptionsItemSelected(item)
        }
        // Both handled items report the selection as consumed.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PAY_REQUEST) {
            // Null when the payment activity returns no data, and the toast then shows that value
            // as it is.
            val status = data?.getStringExtra(PayLiqPayActivity.EXTRA_PAYMENT_STATUS)
            Toast.makeText(this, getString(R.string.payment_status, status), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Sums priceForQuantity over every basket product; an empty basket gives 0.0.
     */
    private fun basketSum() = basketUseCase.productList.sumOf { it.priceForQuantity }

    private companion object {
        const val PAY_REQUEST = 1
    }
}
