package com.garsatro.pocketfleet.v1.adapters

data class VehicleGroup(
        val name: String,
        val selected: Boolean = false
) {
    // groups are identified by name only, regardless of their selection state
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as VehicleGroup

        return name == other.name
    }

    override fun hashCode(): Int {
        // Must hash only the name to stay consistent with equals; selected and unselected copies
        // of a group land in the same bucket.
        return name.hashCode()
    }
}
