package com.garsatro.pocketfleet.v1.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

/**
 * Gson model for a vehicle's current state; every field is boxed, so keys missing from the JSON
 * stay null.
 */
public class AssetState {
  public static final String SERIALIZED_NAME_ASSET_ID = "asset_id";

  public static final String SERIALIZED_NAME_DRIVER_ID = "driver_id";

  public static final String SERIALIZED_NAME_LATITUDE = "latitude";

  public static final String SERIALIZED_NAME_LONGITUDE = "longitude";

  public static final String SERIALIZED_NAME_ADDRESS = "address";

  public static final String SERIALIZED_NAME_BEARING = "bearing";

  public static final String SERIALIZED_NAME_SPEED = "speed";

  public static final String SERIALIZED_NAME_MILEAGE = "mileage";

  public static final String SERIALIZED_NAME_FUEL_LEVEL = "fuel_level";

  public static final String SERIALIZED_NAME_STATE_OF_CHARGE = "state_of_charge";

  public static final String SERIALIZED_NAME_ELECTRIC_RANGE = "electric_range";

  public static final String SERIALIZED_NAME_EVENT_TIMESTAMP = "event_timestamp";

  public static final String SERIALIZED_NAME_NOTIFICATIONS = "notifications";

  @SerializedName(SERIALIZED_NAME_ASSET_ID)
  private UUID assetId;

  @SerializedName(SERIALIZED_NAME_DRIVER_ID)
  private UUID driverId;

  /**
   * Latitude and longitude are boxed separately, so one may be null without the other; a position
   * needs both checked.
   */
  @SerializedName(SERIALIZED_NAME_LATITUDE)
  private Double latitude;

  @SerializedName(SERIALIZED_NAME_LONGITUDE)
  private Double longitude;

  @SerializedName(SERIALIZED_NAME_ADDRESS)
  private String address;

  /**
   * Integer fields: a JSON fraction such as 12.5 fails the parse instead of being truncated.
   */
  @SerializedName(SERIALIZED_NAME_BEARING)
  private Integer bearing;

  @SerializedName(SERIALIZED_NAME_SPEED)
  private Integer speed;

  @SerializedName(SERIALIZED_NAME_MILEAGE)
  private Double mileage;

  @SerializedName(SERIALIZED_NAME_FUEL_LEVEL)
  private Double fuelLevel;

  @SerializedName(SERIALIZED_NAME_STATE_OF_CHARGE)
  private Double stateOfCharge;

  @SerializedName(SERIALIZED_NAME_ELECTRIC_RANGE)
  private Double electricRange;

  /**
   * Parsed with ApiClient's date pattern, like the history dates.
   */
  @SerializedName(SERIALIZED_NAME_EVENT_TIMESTAMP)
  private Date eventTimestamp;

  @SerializedName(SERIALIZED_NAME_NOTIFICATIONS)
  private Notifications notifications;

  public UUID getAssetId() {
    return assetId;
  }

  public UUID getDriverId() {
    return driverId;
  }

  public Double getLatitude() {
    return latitude;
  }

  public Double getLongitude() {
    return longitude;
  }

  public String getAddress() {
    return address;
  }

  /**
   * Boxed: assigning a null result to an int throws NullPointerException.
   */
  public Integer getBearing() {
    return bearing;
  }

  public Integer getSpeed() {
    return speed;
  }

  public Double getMileage() {
    return mileage;
  }

  public Double getFuelLevel() {
    return fuelLevel;
  }

  public Double getStateOfCharge() {
    return stateOfCharge;
  }

  public Double getElectricRange() {
    return electricRange;
  }

  public Date getEventTimestamp() {
    return eventTimestamp;
  }

  public Notifications getNotifications() {
    return notifications;
  }
}
