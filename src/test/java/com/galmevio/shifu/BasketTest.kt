/*
 * Tests the product modifier presenter and the basket. A fake ProductModifierContract copies
 * whatever the presenter pushes (sum, quantity, modifier lists, messages) into this test's fields,
 * and open() binds a fresh presenter to it for each product. Later tests add through the
 * BasketUseCase from the container and rebuild the container to read the basket back from storage.
 * They also convert ProductModifier from its source shapes and drive the same dialog from the
 * add-ons grid in MainActivity.
 */
package com.galmevio.shifu

import android.os.Parcel
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import com.github.salomonbrys.kodein.Kodein
import com.galmevio.shifu.data.room.entities.ModifierEntity
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko.Modifier
import com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko.ProductChildModifiers
import com.galmevio.shifu.domain.model.poster.pojo.ProductData.Modification
import com.galmevio.shifu.domain.model.shifu.MeasureUnit
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier
import com.galmevio.shifu.presenter.contracts.ProductModifierContract
import com.galmevio.shifu.presenter.impl.ProductModifierPresenter
import com.galmevio.shifu.view.activity.MainActivity
import com.galmevio.shifu.view.dialog.ProductModifierDialog
import com.galmevio.shifu.view.event_manager.EventManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class BasketTest : AppTest() {
    /**
     * Messages the fake view was asked to show, in order; tests compare the whole list, so any
     * extra message fails them.
     */
    private val shown = mutableListOf<String>()
    private var sum = 0.0
    private var quantity = 0
    private var groups = emptyList<ProductGroupModifier>()
    private var modifiers = emptyList<ProductModifier>()
    private lateinit var presenter: ProductModifierPresenter

    private val view = object : ProductModifierContract {
        override fun setProductName(name: String) {}
        // Picks the first variant at once, which needs presenter to be assigned already; open()
        // assigns it before bindView.
        override fun setProductVariants(variants: List<Product>) = presenter.onProductSelected(variants[0])
        override fun setModifiers(modifiers: List<ProductModifier>) { this@BasketTest.modifiers = modifiers }
        override fun setGroupModifiers(groupModifiers: List<ProductGroupModifier>) { groups = groupModifiers }
        override fun setSum(sum: Double) { this@BasketTest.sum = sum }
        override fun setQuantity(quantity: Int) { this@BasketTest.quantity = quantity }
        override fun showOutOfStockMsg() { shown += "out of stock" }
        override fun showMinAmountForGroupMsg(name: String, minAmount: Int) { shown += "$name min $minAmount" }
        override fun showProductAddedMessage(product: Product) { shown += "added" }
        override fun close() { shown += "closed" }
    }

    private fun open(product: Product) {
        // A new presenter per call, so no selection state carries over from a previous product.
        presenter = ProductModifierPresenter()
        presenter.bindView(view, product)
    }

    /**
     * Noodles has minimum 1 and maximum 1, so it is a single choice; Toppings allows 0 to 2 in
     * total; Ginger may reach 3 and Rice is required.
     */
    private fun soup() = Product().apply {
        id = "101"
        name = "Miso soup"
        productPrice = 90.0
        amount = 1
        groupModifiers = listOf(
            ProductGroupModifier("1", "Noodles", 1, 1, listOf(ProductModifier("11", "Udon", 0.0), ProductModifier("12", "Soba", 10.0))),
            ProductGroupModifier("2", "Toppings", 0, 2, listOf(ProductModifier("21", "Tofu", 15.0), ProductModifier("22", "Egg", 12.0), ProductModifier("23", "Nori", 5.0))))
        modifiers = listOf(ProductModifier("31", "Ginger", 5.0, maxAmount = 3), ProductModifier("32", "Rice", 0.0, required = true))
    }

    @Test
    fun quantityStepsWithinItsMinimumAndTheStorageLeftovers() {
        val salmon = Product().apply {
            // Priced 600.0 per 1000 g, stepping by 100 g from a 100 g minimum, with 300 g left in
            // storage.
            id = "104"; productPrice = 600.0; measureUnit = MeasureUnit.GRAM; quantityForPrice = 1000
            minQuantity = 100; quantityStep = 100; amount = 100; storageLeftovers = 300.0
        }
        open(salmon)
        presenter.onBtnPlusClick()
        // One step up gives 200 g, and 200 × 600.0 / 1000 gives the sum 120.0.
        assertEquals(200, quantity)
        assertEquals(120.0, sum, 1e-9)
        // Two steps down stop at the 100 g minimum rather than going to 0.
        repeat(2) { presenter.onBtnMinusClick() }
        assertEquals(100, quantity)
        // The copy now in the basket counts against the 300 g leftovers, so after one step to 200
        // g the next is refused with the only message this test expects.
        instance<BasketUseCase>().productList.add(Product(salmon))
        repeat(2) { presenter.onBtnPlusClick() }
        assertEquals(200, quantity)
        assertEquals(listOf("out of stock"), shown)
    }

    @Test
    fun modifiersToggleAndStepWithinTheirBounds() {
        open(soup())
        val (ginger, rice) = modifiers
        // A click toggles a modifier between 0 and 1.
        presenter.onModifierItemClick(ginger)
        presenter.onModifierItemClick(rice)
        assertEquals(listOf(1, 1), modifiers.map { it.amount })
        presenter.onModifierItemClick(ginger)
        assertEquals(0, ginger.amount)
        // Plus stops at Ginger's maxAmount of 3. The sum is 90.0 + 3 × 5.0 = 105.0, because Rice
        // costs 0.0.
        repeat(4) { presenter.onModifierBtnPlusClick(ginger) }
        assertEquals(3, ginger.amount)
        assertEquals(105.0, sum, 1e-9)
        // Minus stops at 0.
        repeat(4) { presenter.onModifierBtnMinusClick(ginger) }
        assertEquals(0, ginger.amount)
    }

    @Test
    fun groupsKeepTheirMaximumMinimumAndSingleChoice() {
        open(soup())
        val (noodles, toppings) = groups
        // Adding while the required group has no choice is refused with its minimum message, and
        // no "closed" follows.
        presenter.onBtnAddClick()
        assertEquals(listOf("Noodles min 1"), shown)
        val (tofu, egg, nori) = toppings.modifiers
        // The group's total is capped at 2, so the click on Nori is ignored.
        listOf(tofu, egg, nori).forEach { presenter.onGroupModifierItemClick(toppings, it) }
        assertEquals(listOf(1, 1, 0), toppings.modifiers.map { it.amount })
        // Plus on Tofu at the cap has no effect; once Egg is back to 0, the second plus raises
        // Tofu to 2.
        presenter.onGroupModifierBtnPlusClick(toppings, tofu)
        presenter.onGroupModifierBtnMinusClick(toppings, egg)
        presenter.onGroupModifierBtnPlusClick(toppings, tofu)
        assertEquals(listOf(2, 0, 0), toppings.modifiers.map { it.amount })
        val (udon, soba) = noodles.modifiers
        // In a single-choice group Soba replaces Udon, and selecting Soba again leaves it at 1
        // rather than clearing it.
        listOf(udon, soba, soba).forEach { presenter.onChildModifierSelected(noodles, it) }
        assertEquals(listOf(0, 1), noodles.modifiers.map { it.amount })
    }

    @Test
    fun sameChoiceRaisesTheBasketRowAndTheBasketIsReadBack() {
        var events = 0
        instance<EventManager>().addBasketListener { events++ }
        // The two adds with Udon are expected to merge into one row of amount 2, while Soba makes
        // its own row.
        listOf("11", "11", "12").forEach { noodle ->
            open(soup())
            presenter.onChildModifierSelected(groups[0], groups[0].modifiers.first { it.modifierId == noodle })
            presenter.onBtnAddClick()
        }
        // another product with the same modifier ids
        open(soup().apply { id = "102" })
        presenter.onChildModifierSelected(groups[0], groups[0].modifiers[0])
        presenter.onBtnAddClick()
        val basket = instance<BasketUseCase>().productList
        assertEquals(listOf(2, 1, 1), basket.map { it.amount })
        assertEquals(5, events)
        // The app starts again: the basket comes back from the database
        KodeinX.kodein = Kodein(init = KodeinX.init(app))
        val products = instance<BasketUseCase>().productList
        assertEquals(listOf(1, 1), products.map { it.amount })
        // Maps each product id to its modifiers with amount above 0, from both the plain list and
        // every group.
        assertEquals(mapOf("101" to mapOf("12" to 1, "32" to 1), "102" to mapOf("11" to 1, "32" to 1)), products.associate { product ->
            product.id to (product.modifiers + product.groupModifiers.flatMap { it.modifiers }).filter { it.amount > 0 }.associate { it.modifierId to it.amount }
        })
    }

    @Test
    fun productModifierConversions() {
        val entity = ModifierEntity().apply { modifierId = "1"; name = "Egg"; productId = "101"; price = 12.0; amount = 2; defaultAmount = 1; maxAmount = 3 }
        // The entity's fields map by position: id, name, price, amount, default amount, max
        // amount.
        assertEquals(ProductModifier("1", "Egg", 12.0, 2, 1, 3), ProductModifier(entity))
        assertEquals(ProductModifier("2", "Tofu", 15.0, 1, 1, 2, 0, true, true), ProductModifier(Modifier("2", 1, 2, 0, true), "Tofu", 15.0))
        assertEquals(ProductModifier("3", "Nori", 5.0, 1, 1, 2, 1, false, false),
            ProductModifier(ProductChildModifiers("3", 1, 2, 1, false, false), "Nori", 5.0))
        // A null in the second field of ProductChildModifiers throws NullPointerException during
        // conversion.
        assertThrows(NullPointerException::class.java) { ProductModifier(ProductChildModifiers("3", null, 2, 1, false, false), "Nori", 5.0) }
        // The integer id 11 becomes the string "11".
        assertEquals(ProductModifier("11", "Udon", 7.0), ProductModifier(Modification(11, "Udon", 7.0)))
        val rice = ProductModifier("32", "Rice", 0.0, required = true)
        // A required modifier starts at amount 1, and the copy constructor gives an object whose
        // changes leave the source at 1.
        assertEquals(1, rice.amount)
        ProductModifier(rice).amount = 5
        assertEquals(1, rice.amount)
        // The Parcel must be rewound to position 0 before reading, or readParcelable would start
        // after the written data.
        val parcel = Parcel.obtain()
        parcel.writeParcelable(rice, 0)
        parcel.setDataPosition(0)
        assertEquals(rice, parcel.readParcelable<ProductModifier>(javaClass.classLoader))
    }

    @Test
    fun dialogFromTheAddOnsOfferAddsToTheBasket() {
        val main = Robolectric.setupActivity(MainActivity::class.java)
        shadowOf(main).clickMenuItem(R.id.addOns)
        // The grid fills asynchronously, so the click waits until its adapter holds four products.
        waitFor { main.findViewById<GridView>(R.id.additionalProducts)?.adapter?.count == 4 }
        shadowOf(main.findViewById<GridView>(R.id.additionalProducts)).performItemClick(0)
        val dialog = ShadowDialog.getLatestDialog() as ProductModifierDialog
        val rows = dialog.findViewById<LinearLayout>(R.id.modifiers)!!
        // The first child of the third row in R.id.modifiers is the choice the toast below names
        // as Soba.
        click((rows.getChildAt(2) as LinearLayout).getChildAt(0))
        click(dialog.findViewById(R.id.add)!!)
        assertEquals("Added: Miso soup(Soba) (350g)", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
        // The Pay label is expected to reach 100,00₴, which is 90.0 for the soup plus 10.0 for
        // Soba.
        waitFor { main.findViewById<TextView>(R.id.pay).text.toString() == "Pay 100,00₴" }
    }
}
