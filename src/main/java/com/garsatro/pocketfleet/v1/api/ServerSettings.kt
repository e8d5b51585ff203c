package com.garsatro.pocketfleet.v1.api

/**
 * The servers' addresses. Each is a setting that a run can point elsewhere (for instance at this
 * machine) through a system property; the defaults are the production hosts.
 */
object ServerSettings {
    /** Base URL of the fleet backend and the accounts API. */
    fun apiBaseUrl(): String = System.getProperty("pocketfleet.api.url", "https://api.iam.fleetcloud.example/")

    /** Base URL of the sign-in server (authorization, token and logout endpoints). */
    fun authBaseUrl(): String = System.getProperty("pocketfleet.auth.url", "https://auth.login.example/")
}
