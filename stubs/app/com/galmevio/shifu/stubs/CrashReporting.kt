package com.galmevio.shifu.stubs

/**
 * Stand-in for the crash-reporting service (not rebuilt): it keeps the reported errors in memory.
 */
object CrashReporting {
    val reports = mutableListOf<Throwable>()

    fun record(e: Throwable) {
        reports.add(e)
    }
}
