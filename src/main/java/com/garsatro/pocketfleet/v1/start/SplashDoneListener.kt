/*
 * Receives the splash result once SplashFragment sees it marked done.
 */
package com.garsatro.pocketfleet.v1.start

interface SplashDoneListener {
    fun handleSplashDone(result: SplashResult)
}
