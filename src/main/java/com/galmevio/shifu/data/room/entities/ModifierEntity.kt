package com.galmevio.shifu.data.room.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import com.galmevio.shifu.domain.model.shifu.Product

/**
 * Deleting a product cascades to its modifier rows; productId must match an existing product id.
 * A row is keyed by its product, group and modifier id together.
 */
@Entity(
    tableName = "modifiers",
    primaryKeys = ["productId", "groupId", "modifierId"],
    foreignKeys = [
        ForeignKey(entity = Product::class, parentColumns = ["id"], childColumns = ["productId"], onDelete = ForeignKey.CASCADE)
    ]
)
class ModifierEntity {
    lateinit var modifierId: String
    lateinit var name: String
    lateinit var productId: String
    var groupId: String = ""
    var price = 0.0
    var amount = 0
    var defaultAmount = 0
    var maxAmount = 0
    var minAmount = 0
    var required = false
    /**
     * Same default as ProductModifier.
     */
    var hideIfDefaultAmount = true
}
