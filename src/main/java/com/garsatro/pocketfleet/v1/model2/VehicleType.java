package com.garsatro.pocketfleet.v1.model2;

import com.google.gson.annotations.SerializedName;

/**
 * Kind of vehicle; Gson reads and writes the lowercase wire value.
 */
public enum VehicleType {
  /**
   * A vehicle type without a constant here reads as null, so callers must handle null.
   */
  @SerializedName("bus")
  BUS,

  @SerializedName("truck")
  TRUCK,

  @SerializedName("van")
  VAN,

  @SerializedName("trailer")
  TRAILER
}
