/*
 * Labels a filter group by an optional string resource; equality follows resId only, and a null
 * resId hashes to 0.
 */
package com.garsatro.pocketfleet.v1.adapters

data class VehicleFilterGroup(
    val resId: Int?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (VehicleFilterGroup::class.java != other?.javaClass) return false

        other as VehicleFilterGroup

        if (resId != other.resId) return false

        return true
    }

    override fun hashCode(): Int = resId?.hashCode() ?: 0
}
