/*
 * Shows one product's variants, modifiers and quantity, sends every tap to its presenter and
 * redraws when the presenter calls back. Once its views are found, onCreate binds the presenter,
 * which sets the name and variants; picking a variant clears the stored modifier lists and asks
 * the presenter for the new ones. Those lists are kept in fields, so each setModifiers,
 * setGroupModifiers or setSum call rebuilds all modifier rows from them. The presenter is unbound
 * in onStop.
 */
package com.galmevio.shifu.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialog
import com.galmevio.shifu.R
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier
import com.galmevio.shifu.presenter.base.IProductModifierPresenter
import com.galmevio.shifu.presenter.contracts.ProductModifierContract
import com.galmevio.shifu.presenter.impl.ProductModifierPresenter
import com.galmevio.shifu.view.utils.TextHelper

/** One product's variants, modifiers and quantity; every tap goes to the presenter. */
class ProductModifierDialog(context: Context, private val product: Product) : AppCompatDialog(context), ProductModifierContract {
    /**
     * Each dialog has its own presenter.
     */
    private val presenter: IProductModifierPresenter = ProductModifierPresenter()
    private val textHelper = TextHelper.getInstance()
    private lateinit var nameView: TextView
    private lateinit var variantsView: RadioGroup
    private lateinit var modifiersView: LinearLayout
    private lateinit var sumView: TextView
    private lateinit var quantityView: TextView
    /**
     * Kept so either list can be redrawn when the other arrives or the sum changes.
     */
    private var modifiers = emptyList<ProductModifier>()
    private var groupModifiers = emptyList<ProductGroupModifier>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_product_modifier)
        // Throws if the layout lacks the view.
        nameView = findViewById(R.id.name)!!
        variantsView = findViewById(R.id.variants)!!
        modifiersView = findViewById(R.id.modifiers)!!
        sumView = findViewById(R.id.sum)!!
        quantityView = findViewById(R.id.quantity)!!
        findViewById<Button>(R.id.minus)!!.setOnClickListener { presenter.onBtnMinusClick() }
        findViewById<Button>(R.id.plus)!!.setOnClickListener { presenter.onBtnPlusClick() }
        findViewById<Button>(R.id.add)!!.setOnClickListener { presenter.onBtnAddClick() }
        // Bound last because the presenter calls back into the setters, which use the views found
        // above.
        presenter.bindView(this, product)
    }

    override fun onStop() {
        presenter.unbindView()
        super.onStop()
    }

    override fun setProductName(name: String) {
        nameView.text = name
    }

    /** Lists the variants and picks the first. */
    override fun setProductVariants(variants: List<Product>) {
        // Cleared first so a second call does not add the variants twice.
        variantsView.removeAllViews()
        variants.forEach { variant ->
            variantsView.addView(RadioButton(context).apply {
                text = textHelper.createFullNameForProductVariant(context, variant)
                setOnClickListener { selectVariant(variant) }
            })
        }
        (variantsView.getChildAt(0) as RadioButton).isChecked = true
        selectVariant(variants[0])
    }

    /**
     * Both lists are emptied before the presenter is told, so a list the new variant does not set
     * is not left over from the old one.
     */
    private fun selectVariant(variant: Product) {
        modifiers = emptyList()
        groupModifiers = emptyList()
        presenter.onProductSelected(variant)
    }

    override fun setModifiers(modifiers: List<ProductModifier>) {
        this.modifiers = modifiers
        showModifiers()
    }

    override fun setGroupModifiers(groupModifiers: List<ProductGroupModifier>) {
        this.groupModifiers = groupModifiers
        showModifiers()
    }

    /** The presenter sets the sum after every change, so the modifiers' amounts are shown again. */
    override fun setSum(sum: Double) {
        // The currency string is added straight after the formatted price.
        sumView.text = textHelper.formatDoubleToPriceString(sum) + context.getString(R.string.currency)
        showModifiers()
    }

    override fun setQuantity(quantity: Int) {
        quantityView.text = quantity.toString()
    }

    /**
     * Rebuilds every row: each group's name and its modifiers first, then the loose modifiers.
     */
    private fun showModifiers() {
        modifiersView.removeAllViews()
        groupModifiers.forEach { group ->
            modifiersView.addView(TextView(context).apply { text = group.name })
            group.modifiers.forEach { modifier ->
                addModifierRow(modifier,
                    {
                        // A group with maxAmount 1 is a single choice, so a tap picks that
                        // modifier; any other maxAmount, including 0 for no upper bound, goes to
                        // the item click.
                        if (group.maxAmount == 1) presenter.onChildModifierSelected(group, modifier)
                        else presenter.onGroupModifierItemClick(group, modifier)
                    },
                    { presenter.onGroupModifierBtnMinusClick(group, modifier) },
                    { presenter.onGroupModifierBtnPlusClick(group, modifier) })
            }
        }
        modifiers.forEach { modifier ->
            addModifierRow(modifier,
                { presenter.onModifierItemClick(modifier) },
                { presenter.onModifierBtnMinusClick(modifier) },
                { presenter.onModifierBtnPlusClick(modifier) })
        }
    }

    /** A tap on the name toggles or picks the modifier; minus and plus step its amount. */
    private fun addModifierRow(modifier: ProductModifier, onItem: () -> Unit, onMinus: () -> Unit, onPlus: () -> Unit) {
        val row = LinearLayout(context)
        row.addView(TextView(context).apply {
            // Each row's text shows the name, formatted price and current amount.
            text = context.getString(R.string.modifier_row, modifier.name, textHelper.formatDoubleToPriceString(modifier.price), modifier.amount)
            setOnClickListener { onItem() }
        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(Button(context).apply {
            setText(R.string.minus)
            setOnClickListener { onMinus() }
        })
        row.addView(Button(context).apply {
            setText(R.string.plus)
            setOnClickListener { onPlus() }
        })
        modifiersView.addView(row)
    }

    override fun showOutOfStockMsg() {
        toast(context.getString(R.string.out_of_stock))
    }

    override fun showMinAmountForGroupMsg(name: String, minAmount: Int) {
        toast(context.getString(R.string.min_amount_for_group, name, minAmount))
    }

    override fun showProductAddedMessage(product: Product) {
        toast(context.getString(R.string.product_added, textHelper.createFullNameForProduct(context, product)))
    }

    override fun close() {
        dismiss()
    }

    /**
     * Every message is a short toast.
     */
    private fun toast(text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
