/*
 * Keeps the installation id, the Telegram log source instance and the signed-in phone in the
 * private "shifu" SharedPreferences file.
 */
package com.galmevio.shifu.data.preference

import android.content.Context
import java.util.UUID

class PreferencesManager(context: Context) : IPreferencesManager {
    private val prefs = context.getSharedPreferences("shifu", Context.MODE_PRIVATE)

    /**
     * The id is generated on first read and stored, so later reads return the same UUID. apply()
     * writes to disk in the background but updates the in-memory values at once.
     */
    override val instanceId: String
        get() = prefs.getString(INSTANCE_ID, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(INSTANCE_ID, it).apply() }

    /**
     * These setters use apply(). Putting null removes the key, so the getter then returns null
     * again.
     */
    override var telegramLogFromInstance: String?
        get() = prefs.getString(TELEGRAM_LOG_FROM_INSTANCE, null)
        set(value) = prefs.edit().putString(TELEGRAM_LOG_FROM_INSTANCE, value).apply()

    override var userNumber: String?
        get() = prefs.getString(USER_NUMBER, null)
        set(value) = prefs.edit().putString(USER_NUMBER, value).apply()

    private companion object {
        const val INSTANCE_ID = "instanceId"
        const val TELEGRAM_LOG_FROM_INSTANCE = "telegramLogFromInstance"
        const val USER_NUMBER = "userNumber"
    }
}
