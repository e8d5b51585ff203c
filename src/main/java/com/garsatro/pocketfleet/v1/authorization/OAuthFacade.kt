package com.garsatro.pocketfleet.v1.authorization

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.garsatro.pocketfleet.v1.api.ServerSettings
import io.reactivex.Completable
import io.reactivex.Single
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL

/**
 * The OpenID Connect sign-in through AppAuth: the browser's authorization-code request and the
 * token requests at the sign-in server ([ServerSettings.authBaseUrl]).
 */
class OAuthFacade(private val context: Context, private val authManager: AuthManager) {

    /**
     * Read once, so a later change of the system property does not reach this instance.
     */
    private val authBaseUrl = ServerSettings.authBaseUrl()
    /**
     * The base URL is concatenated as is and must end in "/". A base ending in "/" gives
     * "<base>authorize" and "<base>token".
     */
    private val serviceConfiguration = AuthorizationServiceConfiguration(
            Uri.parse(authBaseUrl + "authorize"), Uri.parse(authBaseUrl + "token"))
    /**
     * Created on first use, so appAuthConfiguration and its host lookup run on that subscriber's
     * thread.
     */
    private val authorizationService by lazy { AuthorizationService(context, appAuthConfiguration()) }

    /**
     * fromCallable builds the request only at subscription.
     */
    fun createAuthorizationRequestIntent(): Single<Intent> = Single.fromCallable {
        val request = AuthorizationRequest.Builder(
                serviceConfiguration, CLIENT_ID, ResponseTypeValues.CODE, Uri.parse(REDIRECT_URI))
                .setScopes(*SCOPES)
                .build()
        authorizationService.getAuthorizationRequestIntent(request)
    }

    /**
     * Exchanges the code of the browser's answer for tokens and stores them. A missing answer
     * counts as a cancelled sign-in.
     */
    fun handleAuthorizationResponse(intent: Intent?): Completable = Single.defer {
        // A successful response wins. Otherwise the intent's AppAuth error is used. A null intent,
        // or one carrying neither, counts as USER_CANCELED_AUTH_FLOW.
        val response = intent?.let { AuthorizationResponse.fromIntent(it) }
                ?: throw (intent?.let { AuthorizationException.fromIntent(it) }
                        ?: AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW)
        // The new state is stored only after the exchange succeeds; a failed exchange leaves the
        // previous state untouched.
        tokenRequest(response.createTokenExchangeRequest())
                .doOnSuccess { authManager.update(AuthState(response, it, null)) }
    }.ignoreElement()

    /**
     * AppAuth's callback delivers either a response or an exception, so exactly one of the two
     * emitter calls is made.
     */
    internal fun tokenRequest(request: TokenRequest): Single<TokenResponse> = Single.create { emitter ->
        authorizationService.performTokenRequest(request) { response, exception ->
            if (response != null) emitter.onSuccess(response) else emitter.onError(exception!!)
        }
    }

    /**
     * AppAuth talks https only; a sign-in server configured as http on this machine (a stand-in)
     * is let through, nothing else.
     */
    private fun appAuthConfiguration(): AppAuthConfiguration {
        val url = URL(authBaseUrl)
        if (url.protocol != "http" || !InetAddress.getByName(url.host).isLoopbackAddress) return AppAuthConfiguration.DEFAULT
        return AppAuthConfiguration.Builder()
                .setConnectionBuilder { uri -> URL(uri.toString()).openConnection() as HttpURLConnection }
                .setSkipIssuerHttpsCheck(true)
                .build()
    }

    companion object {
        const val CLIENT_ID = "pocketfleet-android"
        /**
         * The authorization and code-exchange requests both carry this URI, so the sign-in server
         * must accept it for CLIENT_ID.
         */
        const val REDIRECT_URI = "pof://login"
        /**
         * The "openid" scope makes this an OpenID Connect request, which returns an id token.
         */
        private val SCOPES = arrayOf("openid", "profile", "email")
    }
}
