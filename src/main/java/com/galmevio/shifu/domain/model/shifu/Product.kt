package com.galmevio.shifu.domain.model.shifu

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.galmevio.shifu.domain.model.poster.pojo.ProductData.Response_

/**
 * A menu product, and a row of the basket. Amounts of a GRAM product are grams, and its price is
 * for quantityForPrice grams.
 */
@Entity(tableName = "products")
class Product() {
    @PrimaryKey
    var id: String = ""
    var name: String = ""
    var amount = 0
    var minQuantity = 1
    var quantityStep = 1
    /** What the storage has left, in the product's amount units; below 0 when unknown. */
    var storageLeftovers = -1.0
    /** The price before the discount. */
    var productPrice = 0.0
    /** In percent. */
    var discountValue = 0.0
    var weight = 0.0
    var measureUnit = MeasureUnit.PIECE
    var quantityForPrice = 1

    @Ignore
    var productVariants: List<Product> = emptyList()
    @Ignore
    var modifiers: List<ProductModifier> = emptyList()
    @Ignore
    var groupModifiers: List<ProductGroupModifier> = emptyList()

    val price: Double
        get() = productPrice * (100.0 - discountValue) / 100.0

    /** The price of the current amount with the chosen modifiers. */
    val priceForQuantity: Double
        get() {
            val modifiersPrice = (modifiers + groupModifiers.flatMap { it.modifiers }).sumOf { it.price * it.amount }
            return if (measureUnit == MeasureUnit.GRAM) price / quantityForPrice * amount + modifiersPrice
            else (price + modifiersPrice) * amount
        }

    /** Copies the variants, modifiers and group modifiers into new instances. */
    @Ignore
    constructor(product: Product) : this() {
        id = product.id
        name = product.name
        amount = product.amount
        minQuantity = product.minQuantity
        quantityStep = product.quantityStep
        storageLeftovers = product.storageLeftovers
        productPrice = product.productPrice
        discountValue = product.discountValue
        weight = product.weight
        measureUnit = product.measureUnit
        quantityForPrice = product.quantityForPrice
        productVariants = product.productVariants.map { Product(it) }
        modifiers = product.modifiers.map { ProductModifier(it) }
        groupModifiers = product.groupModifiers.map { ProductGroupModifier(it) }
    }

    /** A Poster product at its first spot's price; Poster prices are in cents. */
    @Ignore
    constructor(response: Response_) : this() {
        id = response.productId
        name = response.productName
        productPrice = (response.price.values.firstOrNull()?.toDoubleOrNull() ?: 0.0) / 100
        weight = response.out ?: 0.0
        if (response.weightFlag == "1") {
            measureUnit = MeasureUnit.GRAM
            quantityForPrice = 1000
            minQuantity = 100
            quantityStep = 100
        }
        amount = minQuantity
        productVariants = response.modifications.orEmpty().map { variant ->
            Product(this).apply {
                id = "${response.productId}-${variant.id}"
                name = "${response.productName} ${variant.name}"
                productPrice = (variant.spots.firstOrNull()?.price?.toDoubleOrNull() ?: 0.0) / 100
            }
        }
        groupModifiers = response.groupModifications.orEmpty().map { ProductGroupModifier(it) }
    }

    fun hasStorageLeftovers() = storageLeftovers >= 0

    fun increaseQuantity() {
        amount += quantityStep
    }

    fun decreaseQuantity() {
        amount -= quantityStep
    }
}
