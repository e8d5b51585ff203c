/*
 * Decides whether the changelog should be shown. It emits true only on production builds where the
 * stored last-seen version differs from the newest listed version, and otherwise completes empty.
 * Reading the stored value also overwrites it with the newest version, so a later check for the
 * same version yields nothing.
 */
package com.garsatro.pocketfleet.v1.whatsnew

import com.garsatro.pocketfleet.v1.util.BuildInfo
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class WhatsNewDisplayChecker(
    private val whatsNewRepository: WhatsNewRepository,
    private val appConfig: BuildInfo
) {

    /**
     * Returns the value stored before this call and then writes the newest version, or "1.0" if
     * there is none. For example, with nothing stored and newest "2.1", it stores "2.1" and
     * returns "".
     */
    private fun readAndUpdateVersion(): Single<String> {
        return whatsNewRepository.lastSeenChangelog()
            .flatMap { storedVersion ->
                whatsNewRepository.storeLastSeenChangelog(whatsNewRepository.newestChangelog ?: "1.0")
                    .andThen(Single.just(storedVersion))
            }
    }

    fun execute(): Maybe<Boolean> {
        return Single
            .just(appConfig.prodRelease())
            .filter { it }
            .flatMapSingle { readAndUpdateVersion() }
            .doOnSuccess { Timber.v("stored version=$it current version=${whatsNewRepository.newestChangelog}") }
            .map { storedVersion -> storedVersion != whatsNewRepository.newestChangelog }
            .doOnError { Timber.e(it, "Couldn't determine whats new state") }
            .onErrorReturn { false }
            .filter { it }
            .subscribeOn(Schedulers.io())
            .doOnSuccess { Timber.v("emit=$it") }
    }

}
