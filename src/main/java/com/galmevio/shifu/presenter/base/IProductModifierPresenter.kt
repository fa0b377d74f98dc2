/*
 * Declares what the product modifier screen tells its presenter: binding and unbinding, quantity
 * steps, adding to the basket, picking a variant, and taps on loose or grouped modifiers.
 */
package com.galmevio.shifu.presenter.base

import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier
import com.galmevio.shifu.presenter.contracts.ProductModifierContract

interface IProductModifierPresenter {
    /**
     * The dialog calls this once its views are found, and unbindView when it stops.
     */
    fun bindView(contract: ProductModifierContract, product: Product)
    fun onBtnPlusClick()
    fun onBtnMinusClick()
    fun onBtnAddClick()
    fun onProductSelected(product: Product)
    fun onModifierItemClick(modifier: ProductModifier)
    fun onModifierBtnPlusClick(modifier: ProductModifier)
    fun onModifierBtnMinusClick(modifier: ProductModifier)
    /**
     * Grouped calls pass the group so its amount bounds can be applied to the modifier.
     */
    fun onGroupModifierItemClick(groupModifier: ProductGroupModifier, modifier: ProductModifier)
    fun onGroupModifierBtnPlusClick(groupModifier: ProductGroupModifier, modifier: ProductModifier)
    fun onGroupModifierBtnMinusClick(groupModifier: ProductGroupModifier, modifier: ProductModifier)
    fun onChildModifierSelected(groupModifier: ProductGroupModifier, modifier: ProductModifier)
    fun unbindView()
}
