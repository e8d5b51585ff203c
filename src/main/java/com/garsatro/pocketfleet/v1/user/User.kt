/*
 * Carries a user's email, names and account id, all empty by default; name joins first and last
 * name with one space.
 */
package com.garsatro.pocketfleet.v1.user

data class User(
    val email: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val accountId: String = ""
) {
  val name: String
    get() = "$firstName $lastName"
}
