/*
 * Sends an error to logcat under the tag "shifu", or on to crash reporting.
 */
package com.galmevio.shifu.data.utils

import android.util.Log
import com.galmevio.shifu.stubs.CrashReporting

object AppLogger {

    fun e(e: Throwable) {
        Log.e("shifu", e.message, e)
    }

    fun toCrashlytics(e: Throwable) {
        CrashReporting.record(e)
    }
}
