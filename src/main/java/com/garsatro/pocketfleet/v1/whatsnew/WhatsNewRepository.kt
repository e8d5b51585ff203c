/*
 * Reads the changelog from string resources and keeps the last-seen version in preferences. A
 * comma-separated version list names one resource per version, for example "1.2" becomes
 * whats_new_1_2. Each resource's text alternates title and description, separated by "---", and
 * parseChangelog flattens all of them into entries in list order. newestChangelog picks the
 * highest version from the same list by padding each part to four digits, so "1.9" becomes
 * "00010009" and "1.10" becomes "00010010". The two preference methods read and write that version
 * under one key.
 */
package com.garsatro.pocketfleet.v1.whatsnew

import android.content.Context
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.prefs.PreferenceStore
import com.garsatro.pocketfleet.v1.ui.stringIdentifier
import com.garsatro.pocketfleet.v1.util.Resource
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class WhatsNewRepository(
    private val context: Context,
    private val rxPreferencesStore: PreferenceStore
) {

    companion object {
        /**
         * Changing this value would orphan stored values, so every existing user would be treated
         * as never having seen the changelog.
         */
        const val PREFS_KEY_LAST_SEEN_CHANGELOG = "user_notified"
    }

    fun observeChangeLog(): Observable<Resource<List<WhatsNewEntry>>> {
        // Parsing errors, such as a missing resource, become Resource.Failure instead of terminating
        // the stream.
        return Observable.fromCallable {
            // Runs when subscribed, and the result is emitted once.
            parseChangelog()
        }.onErrorReturn { Resource.Failure(it) }
    }

    /**
     * Versions are compared part by part, so "1.10" ranks above "1.9".
     */
    val newestChangelog: String?
        get() = context.getString(R.string.whats_new_versions)
            .split(",")
            .maxByOrNull { version -> version.split(".").joinToString("") { it.padStart(4, '0') } }

    private fun parseChangelog(): Resource<List<WhatsNewEntry>> {
        val entries = context
            .getString(R.string.whats_new_versions)
            .split(",")
            .map { parseVersion(it) }
            .flatten()
        return Resource.Success(entries)
    }

    private fun trim(string: String): String {
        // Only newlines and spaces are stripped; tabs and other whitespace remain.
        return string.trim('\n', ' ')
    }

    private fun parseVersion(version: String): List<WhatsNewEntry> {
        // A missing resource gives 0, and that version is then skipped without an error.
        val resId = context.stringIdentifier("whats_new_" + version.replace(".", "_"))
        if (resId <= 0) {
            return emptyList()
        }
        // the changelog text alternates title and description, separated by "---"
        val changelog = context.getString(resId).split("---")
        // An odd part count, such as "A---B---C", means a title lacks its description, so the
        // whole version is dropped.
        if (changelog.size % 2 != 0) {
            return emptyList()
        }
        // For example, "T1---D1---T2---D2" yields two entries, and only the first carries the
        // version, so it alone shows the header.
        return (0 until changelog.size / 2).map { currentEntryIter ->
            WhatsNewEntry(
                version = if (currentEntryIter == 0) version else null,
                title = trim(changelog[currentEntryIter * 2]), description = trim(changelog[currentEntryIter * 2 + 1])
            )
        }
    }

    /**
     * An empty default never equals a listed version, so the first check after install reports the
     * changelog as new.
     */
    fun lastSeenChangelog(): Single<String> =
        rxPreferencesStore.getString(PREFS_KEY_LAST_SEEN_CHANGELOG, "")

    fun storeLastSeenChangelog(value: String): Completable =
        rxPreferencesStore.putString(PREFS_KEY_LAST_SEEN_CHANGELOG, value)

}
