/*
 * Base class for the Robolectric tests. It starts StubServer before each test, exposes the App and
 * container lookups through KodeinX, and lets tests wait for asynchronous work by idling the main
 * looper. waitFor checks a condition, idles the looper and sleeps 5 ms between checks, and fails
 * with "timed out" after 10 seconds. click and the values helpers build on it, so a test can act
 * and then read what the app posted or emitted.
 */
package com.galmevio.shifu

import android.os.Looper
import android.view.View
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.stubs.StubServer
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the app's own App under Robolectric against the local stand-in server. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun startStandIns() {
        // JUnit runs an inherited @Before method before each test in every subclass, so each test
        // starts with the server running.
        StubServer.start()
    }

    /**
     * Reads whatever KodeinX.kodein holds at call time, so a test that replaces the container gets
     * the new bindings from then on.
     */
    inline fun <reified T : Any> instance(): T = KodeinX.kodein.instance()

    /** Runs the main looper until the condition holds. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun <T> values(source: Observable<T>): List<T> {
        val observer = source.test()
        // Waits until the source completes or errors, so a source that never terminates fails the
        // test after ten seconds; an error then fails it through assertNoErrors.
        waitFor { observer.isTerminated }
        observer.assertNoErrors()
        return observer.values()
    }

    fun <T> values(source: Flowable<T>) = values(source.toObservable())

    /**
     * Takes the first value, since a successful Single emits exactly one.
     */
    fun <T> value(source: Single<T>) = values(source.toObservable())[0]
}
