/*
 * Describes how a map screen opens: its centre, its starting zoom and, in vehicle-details mode,
 * the vehicle's id and name. It is parcelled by hand, so the order in writeToParcel must match the
 * order in MapConfigCreator.createFromParcel.
 */
package com.garsatro.pocketfleet.v1.map

import android.os.Parcel
import android.os.Parcelable
import com.garsatro.pocketfleet.v1.model.Vehicle

data class MapConfig(
  val center: Coordinate,
  val initialZoomLevel: Double,
  val vehicleDetailsMode: Boolean = false,
  val vehicleId: String = "",
  val vehicleName: String = ""
): Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Writes the centre, zoom, mode flag, id and name in that order; reordering here without
    // changing createFromParcel would corrupt every read.
    center.writeToParcel(parcel, 0)
    parcel.writeDouble(initialZoomLevel)
    // The flag is stored as 1 or 0 and read back as true for any nonzero value.
    parcel.writeInt(if (vehicleDetailsMode) 1 else 0)
    parcel.writeString(vehicleId)
    parcel.writeString(vehicleName)
  }

  companion object {
    const val licenseMAMBasicPresent = true

    const val VEHICLE_DETAILS_ZOOM_LEVEL = 14.0
    const val CLUSTER_VEHICLE_SEARCH_ZOOM_LEVEL = 20.0
    const val ZOOM_LEVEL_CLUSTERING_ENABLED = 19.5
    fun singleVehicle(vehicle: Vehicle): MapConfig {
      // A vehicle with no state, or a state with no coordinate, is centred at 0.0, 0.0.
      val coordinate = vehicle.vehicleState?.coordinate() ?: Coordinate(0.0, 0.0)
      return MapConfig(
        coordinate,
        VEHICLE_DETAILS_ZOOM_LEVEL,
        vehicleDetailsMode = true,
        vehicleId = vehicle.id,
        vehicleName = vehicle.name
      )
    }

    fun default() = MapConfig(Coordinate.munichMarienplatz(), initialZoomLevel = 10.0)

    @JvmField
    val CREATOR: Parcelable.Creator<MapConfig> = MapConfigCreator()
  }

  class MapConfigCreator : Parcelable.Creator<MapConfig> {
    override fun createFromParcel(source: Parcel): MapConfig {
      // The non-null assertions on readString() hold because writeToParcel always writes the two
      // non-null String properties.
      return MapConfig(
        Coordinate.CREATOR.createFromParcel(source),
        source.readDouble(),
        source.readInt() != 0,
        source.readString()!!,
        source.readString()!!
      )
    }

    override fun newArray(size: Int): Array<MapConfig?> {
      return arrayOfNulls(size)
    }
  }
}
