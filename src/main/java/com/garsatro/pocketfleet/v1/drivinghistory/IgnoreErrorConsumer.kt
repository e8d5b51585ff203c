package com.garsatro.pocketfleet.v1.drivinghistory

import io.reactivex.functions.Consumer

/**
 * Error consumer that silently drops the error.
 */
internal object IgnoreErrorConsumer : Consumer<Throwable> {
    /**
     * Errors are discarded, so no state is emitted on failure.
     */
    override fun accept(t: Throwable?) {
        // info: ignore any error
    }
}
