package com.garsatro.pocketfleet.v1.api

import com.garsatro.pocketfleet.v1.ApiClient
import com.garsatro.pocketfleet.v1.authorization.AuthManager
import i.b.l_2
import io.reactivex.functions.Consumer

/**
 * Observe the accessToken and update the bearer token in the apiclient
 *
 * Create an instance and hold on to it forever to keep updating
 */
class BearerTokenUpdater(authorizationRepository: AuthManager, private val apiClient: ApiClient) {
  /**
   * The subscription lives as long as this object, so the updater must not be dropped while tokens
   * can change.
   */
  private val disposable =
      authorizationRepository.observeAccessToken()
          .b0(i.b.e0.a.b())
          .M(l_2.v())
          .subscribe(::updateBearerToken, TokenUpdateErrorHandler)

  private fun updateBearerToken(accessToken: String) = apiClient.setBearerToken(accessToken)

  /**
   * An error ends the subscription, so later tokens are no longer pushed to the client.
   */
  private object TokenUpdateErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
      n.a.a.b("Token updater subscription failed!")
    }
  }
}
