/*
 * Room database holding basket products and their modifier rows, at schema version 1 with no
 * exported schema; BasketDao is its one accessor.
 */
package com.galmevio.shifu.data.room

import androidx.room.Database
import androidx.room.RoomDatabase
import com.galmevio.shifu.data.room.dao.BasketDao
import com.galmevio.shifu.data.room.entities.ModifierEntity
import com.galmevio.shifu.domain.model.shifu.Product

@Database(entities = [Product::class, ModifierEntity::class], version = 1, exportSchema = false)
abstract class ShifuDatabase : RoomDatabase() {
    abstract fun basketDao(): BasketDao
}
