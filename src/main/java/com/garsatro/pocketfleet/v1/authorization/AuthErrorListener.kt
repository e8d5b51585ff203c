package com.garsatro.pocketfleet.v1.authorization

/**
 * Implemented by the hosting activity; screens call it when a request failed because the user's
 * authorization is no longer valid.
 */
interface AuthErrorListener {
    /**
     * Carries no cause; the implementer only learns that authorization failed.
     */
    fun onAuthError()
}
