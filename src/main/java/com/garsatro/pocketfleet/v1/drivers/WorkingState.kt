/*
 * The four working states a driver sample can report.
 */
package com.garsatro.pocketfleet.v1.drivers

enum class WorkingState {
    RESTING, AVAILABLE, WORKING, DRIVING
}
