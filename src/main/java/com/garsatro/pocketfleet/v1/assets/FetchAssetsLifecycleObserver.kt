/*
 * Ties asset polling to a lifecycle: polling starts on each ON_START and stops on each ON_STOP of
 * the observed owner.
 */
package com.garsatro.pocketfleet.v1.assets

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class FetchAssetsLifecycleObserver(private val assetsRepository: FleetDataRepository) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start() {
        assetsRepository.startAssetsPolling()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        assetsRepository.stopAssetsPolling()
    }
}
