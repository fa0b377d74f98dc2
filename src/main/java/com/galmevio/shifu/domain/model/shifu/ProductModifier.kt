/*
 * Holds one product modifier with its price and amount limits. It is built from a stored
 * ModifierEntity, from Modifier, ProductChildModifiers or Modification source models, or copied
 * from another instance. Every secondary constructor delegates to the primary one, so the init
 * rule on amount holds for each.
 */
package com.galmevio.shifu.domain.model.shifu

import android.os.Parcelable
import com.galmevio.shifu.data.room.entities.ModifierEntity
import com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko.Modifier
import com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko.ProductChildModifiers
import com.galmevio.shifu.domain.model.poster.pojo.ProductData.Modification
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProductModifier(
    val modifierId: String,
    val name: String,
    val price: Double,
    var amount: Int = 0,
    val defaultAmount: Int = 0,
    val maxAmount: Int = 0,
    val minAmount: Int = 0,
    val required: Boolean = false,
    val hideIfDefaultAmount: Boolean = true,
) : Parcelable {
    /**
     * A required modifier starts with an amount of at least 1: required with an amount of 0 gives
     * 1. Later writes to amount are not checked.
     */
    init {
        if (required && amount < 1) {
            amount = 1
        }
    }

    /**
     * Amount is the stored one.
     */
    constructor(modifier: ModifierEntity) : this(
        modifier.modifierId,
        modifier.name,
        modifier.price,
        modifier.amount,
        modifier.defaultAmount,
        modifier.maxAmount,
        modifier.minAmount,
        modifier.required,
        modifier.hideIfDefaultAmount,
    )

    /**
     * The current amount starts at the source's default amount, and hideIfDefaultAmount keeps its
     * default of true.
     */
    constructor(modifier: Modifier, name: String, price: Double) : this(
        modifier.modifierId,
        name,
        price,
        modifier.defaultAmount,
        modifier.defaultAmount,
        modifier.maxAmount,
        modifier.minAmount,
        modifier.required,
    )

    /**
     * Each nullable source field is asserted non-null, so any null throws.
     */
    constructor(cm: ProductChildModifiers, name: String, price: Double) : this(
        cm.modifierId!!,
        name,
        price,
        cm.defaultAmount!!,
        cm.defaultAmount!!,
        cm.maxAmount!!,
        cm.minAmount!!,
        cm.required!!,
        cm.hideIfDefaultAmount!!,
    )

    /**
     * Only id, name and price come from the source, and the numeric id is turned into a string.
     * Amounts stay 0, required stays false and hideIfDefaultAmount stays true.
     */
    constructor(modifier: Modification) : this(modifier.dishModificationId!!.toString(), modifier.name, modifier.price!!)

    constructor(productModifier: ProductModifier) : this(
        productModifier.modifierId,
        productModifier.name,
        productModifier.price,
        productModifier.amount,
        productModifier.defaultAmount,
        productModifier.maxAmount,
        productModifier.minAmount,
        productModifier.required,
        productModifier.hideIfDefaultAmount,
    )
}
