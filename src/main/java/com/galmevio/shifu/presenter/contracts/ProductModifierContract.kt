/*
 * Declares what the presenter may show on the product modifier screen: the name, variants,
 * modifiers, sum and quantity, plus short messages, and a call to close it.
 */
package com.galmevio.shifu.presenter.contracts

import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier

/** The view of one product's variants, modifiers and quantity. */
interface ProductModifierContract {
    fun setProductName(name: String)
    fun setProductVariants(variants: List<Product>)
    fun setModifiers(modifiers: List<ProductModifier>)
    fun setGroupModifiers(groupModifiers: List<ProductGroupModifier>)
    fun setSum(sum: Double)
    fun setQuantity(quantity: Int)
    fun showOutOfStockMsg()
    /**
     * Reports that a group's modifiers add up to less than its minAmount.
     */
    fun showMinAmountForGroupMsg(name: String, minAmount: Int)
    fun showProductAddedMessage(product: Product)
    fun close()
}
