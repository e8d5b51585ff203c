package com.garsatro.pocketfleet.v1.api

import com.garsatro.pocketfleet.v1.ApiClient
import com.garsatro.pocketfleet.v1.authorization.AuthManager
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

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
          .subscribeOn(Schedulers.io())
          .onErrorResumeNext(Observable.empty())
          .subscribe(::updateBearerToken, TokenUpdateErrorHandler)

  private fun updateBearerToken(accessToken: String) = apiClient.setBearerToken(accessToken)

  /**
   * An error ends the subscription, so later tokens are no longer pushed to the client.
   */
  private object TokenUpdateErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
      Timber.e("Token updater subscription failed!")
    }
  }
}
