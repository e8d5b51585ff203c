/*
 * Holds a latitude, longitude and altitude that can travel through an Android Parcel and be
 * converted to the HERE GeoCoordinate or the app's MapCoordinate. isValid treats a zero latitude
 * or a zero longitude as "no position".
 */
package com.garsatro.pocketfleet.v1.map

import android.os.Parcel
import android.os.Parcelable
import com.here.android.mpa.common.GeoCoordinate
import java.util.Locale

data class Coordinate(val latitude: Double, val longitude: Double, val altitude: Double = 0.0): Parcelable {

    companion object {
        fun invalid(): Coordinate {
            // This value fails isValid, so callers can test for it without comparing fields.
            return Coordinate(0.0, 0.0, 0.0)
        }

        fun munichMarienplatz(): Coordinate {
            return Coordinate(48.137079, 11.576006)
        }

        fun geoString(latitude: Double, longitude: Double): String {
            // Locale.US keeps a period as the decimal separator on any device locale, so the comma
            // between the two values stays unambiguous, e.g. "48.137079,11.576006".
            return "${"%.6f".format(Locale.US, latitude)},${"%.6f".format(Locale.US, longitude)}"
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Coordinate> = CoordinateCreator()    }

    class CoordinateCreator : Parcelable.Creator<Coordinate> {
        override fun createFromParcel(input: Parcel): Coordinate {
            // Reads in the same order writeToParcel writes (latitude, longitude, altitude).
            // Changing one order without the other swaps the fields.
            return Coordinate(input.readDouble(), input.readDouble(), input.readDouble())
        }

        override fun newArray(size: Int): Array<Coordinate?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeDouble(altitude)
    }

    fun asGeoCoordinate(): GeoCoordinate {
        // Altitude is dropped here and in asMapCoordinate.
        return GeoCoordinate(latitude, longitude)
    }

    fun asMapCoordinate(): MapCoordinate {
        return MapCoordinate(latitude, longitude)
    }

    fun isValid(): Boolean {
        // Both values must be non-zero, so a point with latitude exactly 0.0 counts as invalid
        // whatever its longitude.
        return latitude != 0.0 && longitude != 0.0
    }
}
