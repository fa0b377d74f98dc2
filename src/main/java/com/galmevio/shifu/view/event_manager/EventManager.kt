/*
 * Calls every registered basket listener when the total or the product list changes; the two
 * notify methods do the same thing.
 */
package com.galmevio.shifu.view.event_manager

/** Tells the screens that listen that the basket changed. */
class EventManager {
    private val basketListeners = mutableListOf<() -> Unit>()

    fun addBasketListener(listener: () -> Unit) {
        basketListeners.add(listener)
    }

    fun removeBasketListener(listener: () -> Unit) {
        // Removal is by equality, so a lambda must be removed with the same instance that was
        // added.
        basketListeners.remove(listener)
    }

    fun notifyTotalSumHasChanged() {
        basketListeners.forEach { it() }
    }

    fun notifyThatProductAdded() {
        basketListeners.forEach { it() }
    }
}
