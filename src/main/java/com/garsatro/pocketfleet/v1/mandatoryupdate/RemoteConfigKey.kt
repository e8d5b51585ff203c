/*
 * Maps each remote value the repository reads to its Remote Config key string.
 */
package com.garsatro.pocketfleet.v1.mandatoryupdate

enum class RemoteConfigKey(val key: String) {
    MANDATORY_APP_UPDATE_VERSIONS("android_mandatory_app_update_versions"),
    MANDATORY_APP_UPDATE_MESSAGE("android_mandatory_app_update_message"),
    USE_NEW_LEGAL_PAGES("use_new_legal_pages")
}
