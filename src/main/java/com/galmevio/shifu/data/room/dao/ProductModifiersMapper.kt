package com.galmevio.shifu.data.room.dao

import com.galmevio.shifu.data.room.entities.ModifierEntity
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductModifier

/**
 * Maps one product's modifiers to rows; every row gets this product's id and the given group id.
 */
internal class ProductModifiersMapper(private val product: Product) : (List<ProductModifier>, String) -> List<ModifierEntity> {
    override fun invoke(modifiers: List<ProductModifier>, group: String): List<ModifierEntity> {
        return modifiers.map {
            ModifierEntity().apply {
                // The table's key is product, group and modifier id, so equal ids under other
                // groups or products keep their own rows.
                modifierId = it.modifierId
                groupId = group
                productId = product.id
                name = it.name
                price = it.price
                amount = it.amount
                defaultAmount = it.defaultAmount
                maxAmount = it.maxAmount
                minAmount = it.minAmount
                required = it.required
                hideIfDefaultAmount = it.hideIfDefaultAmount
            }
        }
    }
}
