package com.garsatro.pocketfleet.v1.user

import android.annotation.SuppressLint
import android.content.Context
import com.garsatro.pocketfleet.v1.authorization.AuthManager
import com.garsatro.pocketfleet.v1.model.UserPreferences
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class UserRepository(
    private val authorizationRepository: AuthManager,
    private val userMapper: UserMapper,
    context: Context
) {

  private val sharedPrefs = context.getSharedPreferences("UserRepository", Context.MODE_PRIVATE)
  /**
   * Seeded from storage, so new subscribers get the saved values at once.
   */
  private val userPreferencesSubject = BehaviorSubject.createDefault(persistedUserPreferences())

  private fun persistedUserPreferences(): UserPreferences {
    // Both flags default to false until the user has chosen.
    val crashlyticsOptIn = sharedPrefs.getBoolean(crashlyticsOptInKey(), false)
    val analyticsOptIn = sharedPrefs.getBoolean(analyticsOptInKey(), false)
    return UserPreferences(crashlyticsOptIn, analyticsOptIn)
  }

  fun getUser() = userMapper.map(authorizationRepository.idToken())

  fun observeUserPreferences(): Observable<UserPreferences> = userPreferencesSubject

  @SuppressLint("ApplySharedPref")
  fun storeUserPreferences(
      optInCrashlytics: Boolean? = null,
      optInAnalytics: Boolean? = null
  ) {
    val editor = sharedPrefs.edit()
    optInCrashlytics?.let { editor.putBoolean(crashlyticsOptInKey(), optInCrashlytics) }
    optInAnalytics?.let { editor.putBoolean(analyticsOptInKey(), optInAnalytics) }
    // Written synchronously so the values re-read below already include this change.
    editor.commit()
    // Re-reading storage emits both flags, including the one not passed in.
    userPreferencesSubject.onNext(persistedUserPreferences())
  }

  private fun analyticsOptInKey(): String = "analytics_opt_in"

  private fun crashlyticsOptInKey(): String = "crashlytics_opt_in"
}
