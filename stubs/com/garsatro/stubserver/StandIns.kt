/*
 * Starts the stand-ins for the sign-in service and the fleet backend together, on this machine, and
 * points the app's settings at them: each access token that the sign-in stand-in issues is one that
 * the backend stand-in accepts, for the same account.
 */
package com.garsatro.stubserver

object StandIns {
    /** The signed-in account: the backend data's first account (DE). */
    val defaultAccount = SignInServer.Account(accountId = "acc-de-1")

    fun start(account: SignInServer.Account = defaultAccount): Pair<SignInServer, FleetBackendServer> {
        val backend = FleetBackendServer.start()
        System.setProperty("pocketfleet.api.url", backend.url)
        val signIn = SignInServer.start(account)
        signIn.onAccessToken = { token, signedIn -> backend.issueToken(signedIn.accountId, signedIn.scopes.toSet(), token) }
        return signIn to backend
    }
}
