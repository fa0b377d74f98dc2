package com.galmevio.shifu.domain.model.shifu

import com.galmevio.shifu.domain.model.poster.pojo.ProductData.GroupModification

/**
 * A group of modifiers with bounds on their summed amount; a maxAmount of 0 means no upper bound.
 */
class ProductGroupModifier(
    val id: String,
    val name: String,
    val minAmount: Int,
    val maxAmount: Int,
    val modifiers: List<ProductModifier>,
    val hidden: Boolean = false,
) {
    /** Copies the modifiers too. */
    constructor(group: ProductGroupModifier) :
        this(group.id, group.name, group.minAmount, group.maxAmount, group.modifiers.map { ProductModifier(it) }, group.hidden)

    constructor(group: GroupModification) :
        this(group.id, group.name, group.numMin, group.numMax, group.modifications.map { ProductModifier(it) })
}
