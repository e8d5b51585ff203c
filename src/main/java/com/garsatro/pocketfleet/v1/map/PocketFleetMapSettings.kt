/*
 * Holds the map display settings and flattens them into an Android Parcel, writing the type by its
 * enum name and each flag as an int. The platform rebuilds them through the CREATOR field.
 */
package com.garsatro.pocketfleet.v1.map

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable map settings model.
 */
data class PocketFleetMapSettings(val type: MapType = MapType.FLAT,
                        val trafficConditionsEnabled: Boolean = false,
                        val trafficIncidentsEnabled: Boolean = false,
                        val roadRestrictionsEnabled: Boolean = false,
                        val clusteringEnabled: Boolean = true) : Parcelable {

    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel; reordering either side swaps
     * the flags.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(type.name)
        parcel.writeInt(if (trafficConditionsEnabled) 1 else 0)
        parcel.writeInt(if (trafficIncidentsEnabled) 1 else 0)
        parcel.writeInt(if (roadRestrictionsEnabled) 1 else 0)
        parcel.writeInt(if (clusteringEnabled) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PocketFleetMapSettings> = MapSettingsCreator()
    }

    class MapSettingsCreator : Parcelable.Creator<PocketFleetMapSettings> {
        /**
         * valueOf throws if the stored name matches no MapType constant, and any nonzero int reads
         * back as true.
         */
        override fun createFromParcel(parcel: Parcel) = PocketFleetMapSettings(
            MapType.valueOf(parcel.readString()),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0)

        override fun newArray(n: Int) = arrayOfNulls<PocketFleetMapSettings>(n)
    }

}
