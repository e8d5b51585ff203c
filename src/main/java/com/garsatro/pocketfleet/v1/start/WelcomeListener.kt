/*
 * Callback with one method, called when the welcome step finishes.
 */
package com.garsatro.pocketfleet.v1.start

interface WelcomeListener {
  fun welcomeDone()
}
