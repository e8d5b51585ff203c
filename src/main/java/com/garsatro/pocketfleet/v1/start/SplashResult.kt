/*
 * done gates delivery to the activity; the other two flags pick the StartAction.
 */
package com.garsatro.pocketfleet.v1.start

data class SplashResult(val done: Boolean, val appUpdateRequired: Boolean, val authorizedUser: Boolean)
