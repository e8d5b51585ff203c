/*
 * Returns UserRepository.getUser directly, possibly null, on the caller's thread.
 */
package com.garsatro.pocketfleet.v1.user

class GetUserUseCase(private val userRepository: UserRepository) {
    fun execute(): User? {
        return userRepository.getUser()
    }
}
