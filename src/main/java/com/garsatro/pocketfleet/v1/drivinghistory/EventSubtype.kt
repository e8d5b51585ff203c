/*
 * Subtypes that mark whether an event's previous state was driving or idling.
 */
package com.garsatro.pocketfleet.v1.drivinghistory

enum class EventSubtype {
    DRIVING, IDLING;
}
