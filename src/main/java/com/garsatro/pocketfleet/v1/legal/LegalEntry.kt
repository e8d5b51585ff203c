/*
 * Pairs a string resource id for a label with the address opened when that label is chosen.
 */
package com.garsatro.pocketfleet.v1.legal

data class LegalEntry(
    val text: Int,
    val link: String
)
