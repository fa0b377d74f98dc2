package com.galmevio.shifu.data.preference

interface IPreferencesManager {
    /** This installation's id, made once. */
    val instanceId: String
    /** The instance whose logs also go to the instance chat. */
    var telegramLogFromInstance: String?
    /** The signed-in guest's phone number, or null. */
    var userNumber: String?
}
