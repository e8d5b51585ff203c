package com.garsatro.pocketfleet.v1.map

/**
 * Interface for processing map events.
 */
interface MapEventListener {

    fun onTap()

    /**
     * Receives the id of the tapped marker; onTap covers taps elsewhere on the map.
     */
    fun onMarkerSelected(id: String)

}
