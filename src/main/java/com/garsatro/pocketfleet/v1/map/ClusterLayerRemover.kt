/*
 * Runnable that, when run, removes the given cluster layer from the fragment's map;
 * VehicleMapFragment posts it with a delay.
 */
package com.garsatro.pocketfleet.v1.map

import com.here.android.mpa.cluster.ClusterLayer

class ClusterLayerRemover(
    private val layer: ClusterLayer,
    private val fragment: VehicleMapFragment
    ) : Runnable {
    override fun run() {
        fragment.map().removeClusterLayer(layer)
    }
}
