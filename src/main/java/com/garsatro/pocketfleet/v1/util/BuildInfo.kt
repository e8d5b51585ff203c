/*
 * Exposes fixed build metadata as functions that return constant values.
 */
package com.garsatro.pocketfleet.v1.util

object BuildInfo {
    fun prodRelease() = "prod" == "prod"
    fun applicationId() = "com.garsatro.pocketfleet"
    fun versionNameInternal() = "1.7.13"
    fun versionCode() = 8164726
    fun gitCommitHash() = "74f91af1"
    fun versionName() = "Pocket Fleet v.1.7.13"
}
