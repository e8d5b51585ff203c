/*
 * Keeps Crashlytics collection in step with the user's preferences. init subscribes to the
 * repository's preference stream, and each emission switches collection on or off through
 * FirebaseCrashlytics.
 */
package com.garsatro.pocketfleet.v1

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garsatro.pocketfleet.v1.user.UserRepository
import com.garsatro.pocketfleet.v1.util.BuildInfo
import io.reactivex.disposables.Disposable
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber

object CrashlyticsReporter : KoinComponent {
    /**
     * Set by init. Reading it before init has run throws UninitializedPropertyAccessException.
     */
    lateinit var disposable: Disposable

    /**
     * Resolved lazily from Koin on first use, so init must run after Koin has started.
     */
    private val userRepository: UserRepository by inject()

    fun init() {
        disposable = userRepository.observeUserPreferences()
            .subscribe(
                { userPreferences ->
                    Timber.e("userPreferences change= $userPreferences")
                    // Collection only runs in production releases and when the user opted in
                    val enabled = BuildInfo.prodRelease() && (userPreferences?.crashlyticsOptIn ?: false)
                    // A null preferences value counts as not opted in, so collection stays off.
                    Timber.e("enabled=$enabled")
                    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled)
                },
                { Timber.e(it, "user preferences subscription failed.") }
            )
    }
}
