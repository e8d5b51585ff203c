package com.garsatro.pocketfleet.v1.main

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Emits state Active or Inactive, depending on whether requests are flowing in a certain rate or not
 */
class RequestRateMonitor(private val scheduler: Scheduler = Schedulers.computation()) {

    // Maximum gap in milliseconds between two requests for the state to count as active
    val threshold = 2000

    /**
     * Consumes an [Observable] of requests as [Int] and emits either [MonitorState.Active]
     * or [MonitorState.Inactive]
     */
    fun execute(observable: Observable<Int>): Observable<MonitorState> {
        // scan has no seed, so the first request's own Int passes through and each later request
        // adds one. The first gap is measured from subscription. A state is Active only when the
        // gap is under 2000 ms and that running value is positive.
        return observable
            .scan { count, _ -> count + 1 }
            .timeInterval(TimeUnit.MILLISECONDS, scheduler)
            .map { if (it.time() < threshold && it.value() > 0) MonitorState.Active else MonitorState.Inactive }
            .doOnNext { Timber.e("emitting state=$it") }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Both states are singletons, so they can be compared by identity.
     */
    sealed class MonitorState {
        object Inactive : MonitorState()
        object Active : MonitorState()
    }

}
