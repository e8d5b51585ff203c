package com.garsatro.pocketfleet.v1.prefs

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferenceStoreTest {

    private val store = PreferenceStore("PreferenceStoreTest", RuntimeEnvironment.getApplication())

    @Test
    fun storedValuesAreReadBackAndObservedUnderTheirKey() {
        // Subscribed before the writes so their change events are caught.
        val changes = store.observe("initial_app_start").test()
        store.putBoolean("initial_app_start", false).blockingAwait()
        store.putString("other", "x").blockingAwait()

        assertEquals(false, store.getBoolean("initial_app_start", true).blockingGet())
        assertEquals("x", store.getString("other", "").blockingGet())
        // Only the observed key is emitted, once; the write to "other" is not.
        changes.assertValues("initial_app_start")
    }

    @Test
    fun serializedJsonFallsBackToTheDefaultOnBadData() {
        store.putSerializedJson("list", listOf("a", "b")).blockingAwait()
        assertEquals(listOf("a", "b"), store.getSerializedJson("list", List::class.java, emptyList<String>()).blockingGet())

        // Invalid JSON under the same key makes the read fall back to the default instead of
        // failing.
        store.putString("list", "{not json").blockingAwait()
        assertEquals(emptyList<String>(), store.getSerializedJson("list", List::class.java, emptyList<String>()).blockingGet())
    }
}
