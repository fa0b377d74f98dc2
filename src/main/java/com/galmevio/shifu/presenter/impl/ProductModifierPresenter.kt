/*
 * Drives a product customization screen through a ProductModifierContract. bindView shows the
 * product name and either the product itself or its variants; the variant the user picks arrives
 * in onProductSelected and becomes currentProduct. Plus, minus and modifier handlers change
 * amounts in place on currentProduct and its modifier objects, and each then calls updateData to
 * push price and quantity to the view. onBtnAddClick checks group minimums, then merges the
 * product into a matching basket entry or adds it, and closes the screen. bindView must run before
 * any handler, because contract is lateinit and updateData uses it.
 */
package com.galmevio.shifu.presenter.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier
import com.galmevio.shifu.presenter.base.IProductModifierPresenter
import com.galmevio.shifu.presenter.contracts.ProductModifierContract
import com.galmevio.shifu.view.event_manager.EventManager

open class ProductModifierPresenter : IProductModifierPresenter {

    /**
     * Both dependencies are resolved from the global Kodein container when the presenter is
     * constructed.
     */
    protected val basketUseCase: BasketUseCase = KodeinX.kodein.instance()
    protected val eventManager: EventManager = KodeinX.kodein.instance()

    protected lateinit var contract: ProductModifierContract

    /**
     * Null until a bound product has a positive amount or a variant is selected; while null, the
     * quantity buttons and the add button do nothing.
     */
    protected var currentProduct: Product? = null

    override fun bindView(contract: ProductModifierContract, product: Product) {
        this.contract = contract

        currentProduct = null
        val product = Product(product)

        // A product without variants is listed as its own single variant; it only becomes current
        // when its amount is above zero, otherwise the sum shows 0.0.
        if (product.productVariants.isEmpty()) {
            if (product.amount > 0) {
                currentProduct = product
            }
            contract.setProductName(product.name)

            contract.setProductVariants(listOf(product))
        } else {
            contract.setProductName(product.name)

            contract.setProductVariants(product.productVariants)
        }

        updateData()
    }

    override fun onBtnPlusClick() {
        val product = currentProduct

        if (product != null) {
            // All basket entries with the same id are summed, so stock is checked across every
            // entry of this product.
            val currentProducts = basketUseCase.productList.filter {
                it.id == product.id
            }

            var currentQuantity = 0

            currentProducts.forEach {
                currentQuantity += it.amount
            }

            // Example: leftovers 10, basket 4, amount 4, step 2 gives 4+4+2=10, so the increase is
            // allowed; with basket 5 it is 11 and the out-of-stock message shows instead. Without
            // leftovers the increase always happens.
            if (!product.hasStorageLeftovers() || currentQuantity + product.amount + product.quantityStep <= product.storageLeftovers) {
                product.increaseQuantity()
            } else {
                contract.showOutOfStockMsg()
            }
            updateData()
        }
    }

    override fun onBtnMinusClick() {
        val product = currentProduct

        if (product != null) {
            product.decreaseQuantity()

            // Undoes the decrease when it falls under minQuantity, so the amount stays at or above
            // the minimum.
            if (product.amount < product.minQuantity) {
                product.increaseQuantity()
            }

            updateData()
        }
    }

    override fun onBtnAddClick() {
        val product = currentProduct ?: return

        // The return inside this inline forEach leaves onBtnAddClick, so the first group whose
        // modifier amounts sum below its minAmount blocks the whole add.
        product.groupModifiers.forEach {
            val minAmount = it.minAmount

            val sumAmount = it.modifiers.sumBy {
                it.amount
            }

            if (minAmount > sumAmount) {
                contract.showMinAmountForGroupMsg(it.name, it.minAmount)
                return
            }
        }

        val productInBasket = basketUseCase.findSameProduct(product)

        // A matching basket entry takes the added amount and is saved; only this branch notifies
        // that the total sum changed.
        if (productInBasket != null) {
            productInBasket.amount += product.amount

            basketUseCase.updateProductDB(productInBasket)

            contract.showProductAddedMessage(productInBasket)

            eventManager.notifyTotalSumHasChanged()
        } else {
            product.amount -= 1

            basketUseCase.addProduct(currentProduct, true)

            contract.showProductAddedMessage(product)
        }

        // Both branches notify that a product was added and then close the screen.
        eventManager.notifyThatProductAdded()

        contract.close()
    }

    override fun onProductSelected(product: Product) {
        // Picking a different variant resets its amount to minQuantity; re-selecting the current
        // one keeps the amount already chosen.
        if (product != currentProduct) {
            product.amount = product.minQuantity
        }

        // Group modifiers go to the view only if at least one is not hidden, and hidden ones are
        // filtered out.
        val groupModifier = product.groupModifiers.firstOrNull {
            !it.hidden
        }

        if (groupModifier != null) {
            contract.setGroupModifiers(product.groupModifiers.filter { !it.hidden })
        }

        if (product.modifiers.isNotEmpty()) {
            contract.setModifiers(product.modifiers)
        }

        currentProduct = product

        updateData()
    }

    override fun onModifierItemClick(modifier: ProductModifier) {
        // Required modifiers ignore taps; others toggle between 0 and 1, so an amount of 3 drops
        // straight to 0.
        if (!modifier.required) {
            if (modifier.amount > 0) {
                modifier.amount = 0
            } else {
                modifier.amount = 1
            }
        }

        updateData()
    }

    override fun onModifierBtnPlusClick(modifier: ProductModifier) {
        // A maxAmount of 0 means no upper limit.
        if (modifier.amount < modifier.maxAmount || modifier.maxAmount == 0) {
            modifier.amount += 1
        }

        updateData()
    }

    override fun onModifierBtnMinusClick(modifier: ProductModifier) {
        if (modifier.amount > modifier.minAmount) {
            modifier.amount -= 1
        }

        updateData()
    }

    override fun onGroupModifierItemClick(groupModifier: ProductGroupModifier, modifier: ProductModifier) {
        val sum = groupModifier.modifiers.map { it.amount }.sum()

        if (!modifier.required) {
            // Turning a modifier on needs room in the group (sum < max), while turning it off is
            // allowed at sum <= max; with max 2 and sum 2, an unselected modifier stays off but a
            // selected one can be cleared. A max of 0 lifts the limit.
            if ((sum < groupModifier.maxAmount && modifier.amount == 0) ||
                    (sum <= groupModifier.maxAmount && modifier.amount > 0) ||
                    groupModifier.maxAmount == 0) {
                if (modifier.amount > 0) {
                    modifier.amount = 0
                } else {
                    modifier.amount = 1
                }
            }
        }

        updateData()
    }

    override fun onGroupModifierBtnPlusClick(groupModifier: ProductGroupModifier, modifier: ProductModifier) {
        val sum = groupModifier.modifiers.map { it.amount }.sum()

        // Both the modifier's own limit and the group's limit must allow the step; with group max
        // 3 and sum 3 nothing increases.
        if ((modifier.maxAmount == 0 || modifier.amount < modifier.maxAmount) &&
                (sum < groupModifier.maxAmount || groupModifier.maxAmount == 0)) {
            modifier.amount += 1
        }

        updateData()
    }

    override fun onGroupModifierBtnMinusClick(groupModifier: ProductGroupModifier, modifier: ProductModifier) {
        if (modifier.amount > modifier.minAmount) {
            modifier.amount -= 1
        }

        updateData()
    }

    override fun onChildModifierSelected(groupModifier: ProductGroupModifier, modifier: ProductModifier) {
        // A group with maxAmount 1 acts as a single choice: all amounts are cleared and this one
        // is set to 1. Tapping the already-selected one clears it only if the group's minAmount is
        // 0. Groups with other maxima are only refreshed.
        if (groupModifier.maxAmount == 1) {
            val amount = modifier.amount

            groupModifier.modifiers.forEach {
                it.amount = 0
            }

            modifier.amount = 1

            if (amount == 1 && groupModifier.minAmount == 0) {
                modifier.amount = 0
            }
        }

        updateData()
    }

    override fun unbindView() {
    }

    private fun updateData() {
        if (currentProduct != null) {
            // The sum shown is priceForQuantity of the current product, or 0.0 when none is
            // selected.
            contract.setSum(currentProduct!!.priceForQuantity)
        } else {
            contract.setSum(0.0)
        }

        contract.setQuantity(currentProduct?.amount ?: 0)
    }
}
