/*
 * Rx error consumer that answers every error by throwing IllegalStateException.
 */
package com.garsatro.pocketfleet.v1.adapters

import io.reactivex.functions.Consumer

internal object CrashOnError : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        throw IllegalStateException("Must not happen. Fix it!")
    }
}
