/*
 * Levels for map markers: the selected marker, then unselected high and low priority.
 */
package com.garsatro.pocketfleet.v1.map

enum class MarkerPriority {
    SELECTED,
    NOT_SELECTED_HIGH_PRIORITY,
    // default marker priority
    NOT_SELECTED_LOW_PRIORITY
}
