/*
 * Loads one account from the accounts API and maps it into an Account. The call, the mapping and
 * any error are folded into a Resource, so callers branch on Success or Failure instead of
 * catching exceptions.
 */
package com.garsatro.pocketfleet.v1.legal

import com.garsatro.pocketfleet.v1.authorization.AuthManager
import com.garsatro.pocketfleet.v1.api.AccountApi
import com.garsatro.pocketfleet.v1.util.Resource
import timber.log.Timber

class AccountRepository constructor(
    private val authorizationRepository: AuthManager,
    private val accountsApi: AccountApi,
    private val accountMapper: AccountMapper
) {

    /**
     * Fetches a bearer token on each call, so every request uses whatever credential AuthManager
     * currently returns.
     */
    suspend fun getAccount(accountId: String) = try {
        accountMapper.map(
            accountsApi.account(
                authorizationRepository.bearer(),
                accountId
            )
        ).let { Resource.Success(it) }
    } catch (throwable: Throwable) {
        // Any throwable from the token lookup, the network call or the mapping ends up here, is
        // logged and then returned as a Failure.
        Timber.e(throwable, "fetching data from accounts api failed")
        Resource.Failure(throwable)
    }
}
