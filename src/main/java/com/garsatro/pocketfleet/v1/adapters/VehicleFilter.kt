/*
 * Describes a selectable vehicle filter: label resource, owning group, a predicate that matches
 * nothing by default, and a selection flag.
 */
package com.garsatro.pocketfleet.v1.adapters

import com.garsatro.pocketfleet.v1.model.Vehicle

data class VehicleFilter(
    val resId: Int,
    val vehicleFilterGroup: VehicleFilterGroup,
    val filter: (Vehicle) -> Boolean = { false },
    val selected: Boolean = false,
) {
    // Filters are identified by their label resource only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (VehicleFilter::class.java != other?.javaClass) return false

        other as VehicleFilter

        // Group, predicate and selection are ignored, so toggling selected keeps equality.
        return resId == other.resId
    }

    override fun hashCode(): Int = resId.hashCode()
}
