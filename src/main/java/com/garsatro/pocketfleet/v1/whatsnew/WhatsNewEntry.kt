/*
 * One changelog item; a non-null version marks it as the header row.
 */
package com.garsatro.pocketfleet.v1.whatsnew

data class WhatsNewEntry(
    val version: String? = null,
    val title: String,
    val description: String
) {
    fun hasVersion(): Boolean = version != null
}
