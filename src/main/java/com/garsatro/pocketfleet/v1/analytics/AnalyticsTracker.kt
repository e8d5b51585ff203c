/*
 * Sends screen visits and named events to Firebase Analytics, and turns collection on or off
 * whenever the user's preferences change. The preference subscription starts as soon as the
 * tracker is constructed, so collection follows the stored opt-in without any explicit call.
 * Screens and events are fixed enums whose identifier strings, not enum names, are what Firebase
 * receives. Errors are reported as one of three generic error events chosen by ErrorMapper, and
 * the app rating is the only event sent with a parameter.
 */
package com.garsatro.pocketfleet.v1.analytics

import android.app.Activity
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.garsatro.pocketfleet.v1.errors.ErrorMapper
import com.garsatro.pocketfleet.v1.user.UserRepository
import com.garsatro.pocketfleet.v1.util.BuildInfo
import io.reactivex.disposables.Disposable
import timber.log.Timber

/** Tracks screen visits and analytics events through [FirebaseAnalytics] */
class AnalyticsTracker(userRepository: UserRepository, private val analytics: FirebaseAnalytics) {


    /**
     * Each emission recomputes the flag, for example a prod release with analyticsOptIn false
     * gives false; if the stream errors it is only logged and RxJava delivers no further
     * preference changes, so the last flag stays in force.
     */
    private val disposable: Disposable =
        userRepository.observeUserPreferences()
                .subscribe({ userPrefs ->
                               Timber.v("userPreferences change=$userPrefs")
                               // only turn on analytics when prod release and user opted in only
                               val enabled = BuildInfo.prodRelease() && userPrefs.analyticsOptIn
                               Timber.v("enabled=$enabled")
                               analytics.setAnalyticsCollectionEnabled(enabled)
                           }, { error ->
                               Timber.e(error, "subscription failed")
                           })

    /**
     * The identifier is passed to Firebase as the screen name.
     */
    enum class Screen(val identifier: String) {
        MAP_TAB("map"),
        ON_BOARDING("onboarding"),
        VEHICLES_TAB("vehicles"),
        DRIVERS_TAB("drivers"),
        VEHICLE_DETAILS_MAP("vehicle_details_map"),
        VEHICLE_DETAILS("vehicle_details"),
        DRIVER_DETAILS("driver_details"),
        DRIVING_HISTORY("driving_history"),
        VEHICLE_SEARCH("vehicle_search"),
        DRIVER_SEARCH("driver_search"),
        MAP_SEARCH("map_search"),
        VEHICLE_POPUP("map_vehicle_popup"),
        VEHICLE_NOTIFICATIONS("vehicle_notifications"),
        MANDATORY_APP_UPDATE("mandatory_app_update"),
        MAP_VEHICLES_LIST("map_vehicles_list"),
        LEGAL("legal"),
        SETTINGS("settings"),
        SPLASH("splash"),
        LOGIN_REGISTER("login_register"),
        VEHICLES_FILTERING_GROUPS("vehicles_filtering_groups"),
        VEHICLES_FILTERING_FILTER("vehicles_filtering_filter"),
        WHATS_NEW("whats_new"),
        RATING("rating"),
    }

    /**
     * A null activity or screen makes the call a no-op rather than an error.
     */
    fun trackScreenVisit(activity: Activity?, screen: Screen?) {
        if (activity != null && screen != null) {
            analytics.setCurrentScreen(activity, screen.identifier, null)
        }
    }

    fun trackError(throwable: Throwable?) {
        if (throwable != null) {
            trackEvent(
                when {
                    ErrorMapper.isNetworkError(throwable) -> AnalyticsEvent.ERROR_CONNECTION
                    ErrorMapper.isUserAuthError(throwable) -> AnalyticsEvent.ERROR_USER_AUTH
                    else -> AnalyticsEvent.ERROR_GENERIC
                }
            )
        }
    }

    fun trackEvent(event: AnalyticsEvent) {
        // Sent with no parameters.
        analytics.logEvent(event.identifier, null)
    }

    /**
     * The rating goes along as the "rating" parameter.
     */
    fun trackAppRatingEvent(rating: Int) {
        // For example trackAppRatingEvent(4) logs app_rating with rating=4.
        analytics.logEvent(AnalyticsEvent.APP_RATING.identifier, Bundle().also { bundle ->
            bundle.putInt("rating", rating)
        })
    }

    /**
     * The identifier is the event name given to logEvent.
     */
    enum class AnalyticsEvent(val identifier: String) {

        BUTTON_CLICK_LOGIN("button_click_login"),
        BUTTON_CLICK_REGISTER("button_click_register"),

        SUPPORT_TEAM_YES("support_team_yes"),
        CRASH_REPORTING_ACTIVE("crash_reporting_active"),
        USER_TRACKING_ACTIVE("user_tracking_active"),
        BUTTON_CLICK_FEEDBACK("button_click_feedback"),

        BUTTON_CLICK_VEHICLE_FILTER_FEEDBACK("button_click_vehicle_filter_feedback"),

        BUTTON_CLICK_LOGOUT("button_click_logout"),
        MISSING_SCOPE_LOGOUT("missing_scope_logout"),

        ERROR_USER_AUTH("error_user_auth"),
        ERROR_CONNECTION("error_connection"),
        ERROR_GENERIC("error_generic"),

        APP_RATING("app_rating"),
    }
}
