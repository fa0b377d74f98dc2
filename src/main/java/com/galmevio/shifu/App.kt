/*
 * Sets KodeinX.kodein when the app starts, so later KodeinX.kodein.instance() lookups find their
 * bindings.
 */
package com.galmevio.shifu

import android.app.Application
import com.github.salomonbrys.kodein.Kodein
import com.galmevio.shifu.di.KodeinX

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        KodeinX.kodein = Kodein(init = KodeinX.init(this))
    }
}
