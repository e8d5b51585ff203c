package com.garsatro.pocketfleet.v1.authorization

import io.reactivex.Single
import net.openid.appauth.AuthorizationException
import net.openid.appauth.TokenResponse

/**
 * Renews the session's tokens with its refresh token: true when renewed, false when there is no
 * session or the sign-in server refuses the refresh token (then the app is signed out).
 */
class TokenRefresher(private val authManager: AuthManager, private val oAuthFacade: OAuthFacade) {

    /**
     * defer reads authState at subscription, not when execute() is called.
     */
    fun execute(): Single<Boolean> = Single.defer {
        val state = authManager.authState
        if (state.refreshToken == null) return@defer Single.just(false)
        oAuthFacade.tokenRequest(state.createTokenRefreshRequest())
                .map { response ->
                    state.update(response, null)
                    authManager.update(state)
                    true
                }
                .onErrorResumeNext { e: Throwable ->
                    if (e !is AuthorizationException || e.type != AuthorizationException.TYPE_OAUTH_TOKEN_ERROR) {
                        Single.error(e)
                    } else {
                        // The refusal is recorded in the state and handed to update, which emits
                        // it on observeAuthException.
                        state.update(null as TokenResponse?, e)
                        authManager.update(state, e)
                        Single.just(false)
                    }
                }
    }
}
