package com.garsatro.pocketfleet.v1.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the current states of the fleet's vehicles and drivers.
 */
public class CurrentStates {
  public static final String SERIALIZED_NAME_ASSET_STATES = "asset_states";

  public static final String SERIALIZED_NAME_DRIVER_STATES = "driver_states";

  public static final String SERIALIZED_NAME_ERRORS = "errors";

  /**
   * Gson leaves a list null when its key is absent from the JSON, not empty, so check for null
   * before iterating.
   */
  @SerializedName(SERIALIZED_NAME_ASSET_STATES)
  private List<AssetState> assetStates;

  @SerializedName(SERIALIZED_NAME_DRIVER_STATES)
  private List<MobileDriverState> driverStates;

  /**
   * Errors can come alongside filled state lists, so a response may carry data and errors at once.
   */
  @SerializedName(SERIALIZED_NAME_ERRORS)
  private List<ApiError> errors;

  public List<AssetState> getAssetStates() {
    return assetStates;
  }

  public List<MobileDriverState> getDriverStates() {
    return driverStates;
  }

  public List<ApiError> getErrors() {
    return errors;
  }
}
