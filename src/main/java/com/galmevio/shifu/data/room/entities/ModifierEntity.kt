package com.galmevio.shifu.data.room.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import com.galmevio.shifu.domain.model.shifu.Product

/**
 * Deleting a product cascades to its modifier rows; productId must match an existing product id.
 */
@Entity(
    tableName = "modifiers",
    foreignKeys = [
        ForeignKey(entity = Product::class, parentColumns = ["id"], childColumns = ["productId"], onDelete = ForeignKey.CASCADE)
    ]
)
class ModifierEntity {
    @PrimaryKey
    lateinit var modifierId: String
    lateinit var name: String
    lateinit var productId: String
    var groupId: String? = null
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
