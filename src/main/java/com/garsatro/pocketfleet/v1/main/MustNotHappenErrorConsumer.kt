/*
 * Rethrows any stream error as an IllegalStateException; such errors are treated as impossible.
 */
package com.garsatro.pocketfleet.v1.main

import io.reactivex.functions.Consumer

object MustNotHappenErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        throw IllegalStateException("MUST not happen. Fix it!")
    }
}
