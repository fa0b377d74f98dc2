/*
 * Checks start-up wiring. MainActivity's first screen depends on the stored phone number, and the
 * Kodein container scopes each binding in its own way. TextHelper's formatting and validation
 * rules follow the Constants it reads. The TextHelper test rebuilds KodeinX.kodein before changing
 * Constants, so its changes apply to a fresh instance.
 */
package com.galmevio.shifu

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.di.KommoApi
import com.galmevio.shifu.di.KommoTokenDao
import com.galmevio.shifu.di.ServerManager
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.MeasureUnit
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier
import com.galmevio.shifu.view.activity.MainActivity
import com.galmevio.shifu.view.fragment.impl.SendConfirmationCodeFragment
import com.galmevio.shifu.view.fragment.impl.UserProfileFragment
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.constants.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.math.BigDecimal

class StartTest : AppTest() {

    @Test
    fun launcherShowsSignInThenTheProfileOnceANumberIsStored() {
        val first = Robolectric.setupActivity(MainActivity::class.java)
        // With no number stored, the launcher shows sign-in; storing one before a second setup
        // makes it open the profile.
        waitFor { first.supportFragmentManager.findFragmentById(android.R.id.content) is SendConfirmationCodeFragment }
        instance<IPreferencesManager>().userNumber = "+380501112233"
        val again = Robolectric.setupActivity(MainActivity::class.java)
        waitFor { again.supportFragmentManager.findFragmentById(android.R.id.content) is UserProfileFragment }
    }

    @Test
    fun containerBindsAsItsCommentSays() {
        val kodein = KodeinX.kodein
        // BasketUseCase is shared, KommoApi is created anew on each lookup, and KommoTokenDao
        // resolves to the object itself.
        assertSame(instance<BasketUseCase>(), instance<BasketUseCase>())
        assertNotSame(kodein.instance<KommoApi>(), kodein.instance<KommoApi>())
        assertSame(KommoTokenDao, kodein.instance<KommoTokenDao>())
        // ServerManager is bound only under the tag "server", so an untagged lookup throws
        // NotFoundException.
        assertSame(kodein.instance<ServerManager>("server"), kodein.instance<ServerManager>("server"))
        assertThrows(Kodein.NotFoundException::class.java) { kodein.instance<ServerManager>() }
        // FlavorModule's Constants replaced the default one
        assertEquals("+380", instance<Constants>().phonePrefix)
    }

    @Test
    fun textHelperRules() {
        TextHelper.getInstance() // the shared instance keeps the container it was made with
        KodeinX.kodein = Kodein(init = KodeinX.init(app))
        val constants = instance<Constants>()
        // Made after the swap, so changes to the new Constants reach it.
        val helper = TextHelper()
        // Two decimals with a comma separator.
        assertEquals("12,40", helper.formatDoubleToPriceString(12.4))
        // Each mode is set on both price and bonus rounding, and 12.5 comes out as 13, 12 and 13
        // for modes 1, 2 and 3.
        listOf(1 to "13", 2 to "12", 3 to "13").forEach { (mode, text) ->
            constants.priceRounding = mode
            constants.bonusRounding = mode
            assertEquals(text, helper.formatDoubleToPriceString(12.5))
            assertEquals(text, helper.formatDoubleToBonusesString(12.5))
        }
        // With rounding off and priceAsInt on, 12.9 is cut to 12 rather than rounded.
        constants.priceRounding = 0
        constants.app.priceAsInt = true
        assertEquals("12", helper.formatDoubleToPriceString(12.9))

        // Each '#' takes exactly one digit and the lengths must match, so a letter or a missing
        // digit fails.
        assertTrue(helper.isNumberValidForMask("+380501112233", "+380#########", '#'))
        assertFalse(helper.isNumberValidForMask("+38050111223x", "+380#########", '#'))
        assertFalse(helper.isNumberValidForMask("+38050111223", "+380#########", '#'))

        val salmon = Product().apply {
            productPrice = 600.0
            measureUnit = MeasureUnit.GRAM
            quantityForPrice = 1000
            minQuantity = 100
        }
        // The price is shown per minQuantity: 600.0 per 1000 g scaled to 100 g gives 60,00₴/100g.
        assertEquals("60,00₴/100g", helper.createPriceForProduct(app, salmon))

        val soup = Product().apply {
            name = "Miso soup"
            weight = 350.0
            groupModifiers = listOf(
                ProductGroupModifier("1", "Noodles", 1, 1, listOf(ProductModifier("11", "Udon", 0.0, 1), ProductModifier("12", "Soba", 10.0))),
                ProductGroupModifier("2", "Toppings", 0, 2, listOf(ProductModifier("21", "Tofu", 15.0, 2))))
            modifiers = listOf(ProductModifier("31", "Ginger", 5.0, 1), ProductModifier("32", "Rice", 0.0, 1, defaultAmount = 1))
        }
        // Chosen group modifiers go in the first brackets, with " - 2" for an amount above 1.
        // Ginger shows as +1, Rice is left out at its defaultAmount of 1, and Soba is left out at
        // 0. The weight follows last.
        assertEquals("Miso soup(Udon, Tofu - 2)(Ginger +1) (350g)", helper.createFullNameForProduct(app, soup))
        // the weight's whole-number pattern does not stay for what follows
        assertEquals("12.34", helper.formatBigDecimalToString(BigDecimal("12.34")))
    }
}
