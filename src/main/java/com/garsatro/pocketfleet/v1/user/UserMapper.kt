/*
 * Turns an ID token into a User by reading its email, name and account claims from the decoded
 * JWT.
 */
package com.garsatro.pocketfleet.v1.user

import com.auth0.android.jwt.DecodeException
import com.auth0.android.jwt.JWT

class UserMapper {

  fun map(idToken: String): User {
    return try {
      val jwt = JWT(idToken)
      // A missing claim becomes an empty string.
      User(
          email = jwt.getClaim("email").asString() ?: "",
          firstName = jwt.getClaim("given_name").asString() ?: "",
          lastName = jwt.getClaim("family_name").asString() ?: "",
          accountId = jwt.getClaim("account").asString() ?: ""
      )
    } catch (e: DecodeException) {
      // A token that cannot be decoded gives an all-empty User instead of an exception.
      User()
    }
  }
}
