package com.garsatro.pocketfleet.v1.start

import android.content.Context
import androidx.lifecycle.MutableLiveData

class StartFlowRepository(context: Context) {

    private val sharedPrefs = context.getSharedPreferences("StartFlowRepository", Context.MODE_PRIVATE)

    private val initialAppStartKey = "initial_app_start"

    /**
     * Defaults to true, so a missing key counts as a first start until markOnboardingDone writes
     * false.
     */
    internal fun initialStart() = sharedPrefs.getBoolean(initialAppStartKey, true)

    /** Returns a new LiveData holding whether this is the very first app start. */
    fun veryFirstStart(): MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
        postValue(initialStart())
    }

    /** Marks the onboarding as done. */
    fun markOnboardingDone() {
        sharedPrefs.edit().putBoolean(initialAppStartKey, false).apply()
        // This posts to a freshly created LiveData that nobody observes; only the preference write
        // persists.
        veryFirstStart().postValue(false)
    }
}
