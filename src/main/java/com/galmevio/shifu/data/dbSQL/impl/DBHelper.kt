package com.galmevio.shifu.data.dbSQL.impl

import android.content.Context
import androidx.room.Room
import com.galmevio.shifu.data.room.ShifuDatabase

/** Opens the app's database, where the basket is kept. */
class DBHelper(context: Context) {
    val database: ShifuDatabase = Room.databaseBuilder(context, ShifuDatabase::class.java, "shifu.db")
        .allowMainThreadQueries()
        .build()
}
