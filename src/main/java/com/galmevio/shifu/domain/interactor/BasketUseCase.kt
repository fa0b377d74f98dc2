package com.galmevio.shifu.domain.interactor

import com.galmevio.shifu.data.dbSQL.impl.DBHelper
import com.galmevio.shifu.data.room.dao.ProductModifiersMapper
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier

/**
 * The basket. Its products and their modifier rows are kept in the database and read back when
 * the basket is built; single modifiers are stored under the group id "".
 */
class BasketUseCase(dbHelper: DBHelper) {
    private val dao = dbHelper.database.basketDao()

    val productList: MutableList<Product> = dao.getProducts().onEach { product ->
        val rows = dao.getModifiers(product.id)
        product.modifiers = rows.filter { it.groupId.isEmpty() }.map { ProductModifier(it) }
        product.groupModifiers = rows.filter { it.groupId.isNotEmpty() }
            .groupBy { it.groupId }
            .map { (groupId, group) -> ProductGroupModifier(groupId, "", 0, 0, group.map { ProductModifier(it) }) }
    }.toMutableList()

    /** A basket product with the same id and the same amount of every chosen modifier. */
    fun findSameProduct(product: Product): Product? =
        productList.firstOrNull { it.id == product.id && chosenModifiers(it) == chosenModifiers(product) }

    /** Adds the product with one more unit than it has. */
    fun addProduct(product: Product?, save: Boolean) {
        product ?: return
        product.amount += 1
        productList.add(product)
        if (save) {
            dao.insertProduct(product)
            val mapper = ProductModifiersMapper(product)
            dao.insertModifiers(mapper(product.modifiers, "") + product.groupModifiers.flatMap { mapper(it.modifiers, it.id) })
        }
    }

    fun updateProductDB(product: Product) {
        dao.updateProduct(product)
    }

    private fun chosenModifiers(product: Product) = (product.modifiers + product.groupModifiers.flatMap { it.modifiers })
        .filter { it.amount > 0 }
        .associate { it.modifierId to it.amount }
}
