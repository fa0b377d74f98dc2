/*
 * Reads and writes the basket tables: products, and modifiers keyed by productId. BasketUseCase
 * loads all products, then each product's modifiers.
 */
package com.galmevio.shifu.data.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.galmevio.shifu.data.room.entities.ModifierEntity
import com.galmevio.shifu.domain.model.shifu.Product

@Dao
interface BasketDao {

    @Query("SELECT * FROM products")
    fun getProducts(): List<Product>

    @Query("SELECT * FROM modifiers WHERE productId = :productId")
    fun getModifiers(productId: String): List<ModifierEntity>

    /**
     * Because of REPLACE, a product whose id already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProduct(product: Product)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertModifiers(modifiers: List<ModifierEntity>)

    @Update
    fun updateProduct(product: Product)
}
