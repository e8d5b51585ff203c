/*
 * OkHttp authenticator that answers a 401 by refreshing OAuth tokens once, blocking the calling
 * thread, then retrying the original request with the new bearer header. Its refresher and auth
 * manager come lazily from Koin.
 */
package com.garsatro.pocketfleet.v1.api

import com.garsatro.pocketfleet.v1.authorization.AuthManager
import com.garsatro.pocketfleet.v1.authorization.TokenRefresher
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber

class TokenAuthenticator : Authenticator, KoinComponent {
    private val refreshOAuthTokensCommand : TokenRefresher by inject()
    private val authorizationRepository : AuthManager by inject()
    override fun authenticate(route : Route?, response : Response) : Request? {
        Timber.v("authenticate route=$route prior=${response.priorResponse}")
        if (response.code == 401) {
            val priorResponse = response.priorResponse
            // Two 401s in a row mean the refreshed token was also rejected.
            if (priorResponse != null && priorResponse.code == 401) {
                //STOP: Initial attempt and retried attempt both failed, stop loop
                return null
            }
            else {
                // Blocks until the refresh finishes; a failed refresh falls through to null, so
                // the 401 reaches the caller.
                val success = refreshOAuthTokensCommand.execute().blockingGet()
                Timber.v("refresh oauth tokens success=$success")
                if (success) {
                    return response.request.newBuilder()
                        .header("Authorization", authorizationRepository.bearer())
                        .build()
                }
            }
        }
        return null
    }
}
