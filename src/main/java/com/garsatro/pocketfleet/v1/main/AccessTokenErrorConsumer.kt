/*
 * Error handler for the access-token subscription: it rethrows any error it receives as an
 * IllegalStateException.
 */
package com.garsatro.pocketfleet.v1.main

import io.reactivex.functions.Consumer

object AccessTokenErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        throw IllegalStateException("Subscription to access token should not throw exception!")
    }
}
