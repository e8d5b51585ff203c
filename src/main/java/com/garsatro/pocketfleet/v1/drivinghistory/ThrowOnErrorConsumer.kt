package com.garsatro.pocketfleet.v1.drivinghistory

import io.reactivex.functions.Consumer

/**
 * Error consumer for streams that must never fail: any error is rethrown
 * as an [IllegalStateException].
 */
internal object ThrowOnErrorConsumer : Consumer<Throwable> {
    /**
     * The original error is dropped. Only a fixed message is thrown.
     */
    override fun accept(t: Throwable?) = error("Must not happen. Fix it!")
}
