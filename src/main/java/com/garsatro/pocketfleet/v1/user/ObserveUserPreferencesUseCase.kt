package com.garsatro.pocketfleet.v1.user

import com.garsatro.pocketfleet.v1.model.UserPreferences
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Emits the user preferences together with whether a change hint should be shown.
 */
class ObserveUserPreferencesUseCase(
        private val userRepository: UserRepository,
        private val scheduler: Scheduler = Schedulers.computation(),
) {

    /**
     * Each emission pairs the preferences with whether the change hint should show: only when more
     * than 500 ms passed since the previous emission, so the initial load shows none.
     */
    fun execute(): Observable<Pair<UserPreferences, Boolean>> =

            userRepository.observeUserPreferences()
                    .timeInterval(TimeUnit.MILLISECONDS, scheduler)
                    .map { it.value() to (it.time() > 500) // do not show hint for initial load when no change happened before
                    }
                    .subscribeOn(Schedulers.io())
}
