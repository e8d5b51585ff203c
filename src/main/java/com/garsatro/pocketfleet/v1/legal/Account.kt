/*
 * Holds an account's identifier, optional display name and legal country code.
 */
package com.garsatro.pocketfleet.v1.legal

data class Account(
    val id: String,
    val name: String?,
    val countryCode: String
)
