/*
 * Resolves the signed-in user's account and returns only that account's country code, with errors
 * kept in the Resource.
 */
package com.garsatro.pocketfleet.v1.legal

import com.garsatro.pocketfleet.v1.user.UserRepository
import com.garsatro.pocketfleet.v1.util.Resource

class GetCountryCodeUseCase(
    private val accountRepository: AccountRepository,
    private val userRepository: UserRepository
){

    suspend fun execute() = userRepository.getUser().accountId.let {
        // A Failure keeps its original error. Any other Resource subtype becomes a Failure with an
        // IllegalStateException, so callers only see Success or Failure.
        when (val account = accountRepository.getAccount(it)) {
            is Resource.Success -> Resource.Success(account.value.countryCode)
            is Resource.Failure -> Resource.Failure(account.error)
            else -> Resource.Failure(IllegalStateException("Account repository error!"))
        }
    }

}
