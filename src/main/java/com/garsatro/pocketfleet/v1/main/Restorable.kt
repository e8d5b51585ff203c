/*
 * Declares a single-method contract for objects that can return to their initial state.
 */
package com.garsatro.pocketfleet.v1.main

interface Restorable {
    fun restoreInitialState()
}
