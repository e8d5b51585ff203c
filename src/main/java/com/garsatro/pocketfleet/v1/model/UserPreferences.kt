/*
 * Holds two opt-in flags, both off unless set explicitly.
 */
package com.garsatro.pocketfleet.v1.model

data class UserPreferences(
    val crashlyticsOptIn: Boolean = false,
    val analyticsOptIn: Boolean = false
)
