/*
 * Rethrows any stream error it receives as an IllegalStateException, treating the error as fatal.
 */
package com.garsatro.pocketfleet.v1.main

import io.reactivex.functions.Consumer

object FatalErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        throw IllegalStateException("MUST not happen. Fix it!")
    }
}
