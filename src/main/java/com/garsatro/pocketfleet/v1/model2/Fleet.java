package com.garsatro.pocketfleet.v1.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the fleet: its assets, groups and drivers, and the errors the backend reports
 * with them.
 */
public class Fleet {
  public static final String SERIALIZED_NAME_ASSETS = "assets";

  public static final String SERIALIZED_NAME_GROUPS = "groups";

  public static final String SERIALIZED_NAME_DRIVERS = "drivers";

  public static final String SERIALIZED_NAME_ERRORS = "errors";

  /**
   * Each part is a wrapper object, not a bare list. For example, drivers arrive as "drivers":
   * {"items": [...]}.
   */
  @SerializedName(SERIALIZED_NAME_ASSETS)
  private AssetList assets;

  @SerializedName(SERIALIZED_NAME_GROUPS)
  private GroupList groups;

  @SerializedName(SERIALIZED_NAME_DRIVERS)
  private DriverList drivers;

  /**
   * Errors can come with partly filled parts, so any part getter may return null.
   */
  @SerializedName(SERIALIZED_NAME_ERRORS)
  private List<ApiError> errors;

  public AssetList getAssets() {
    return assets;
  }

  public GroupList getGroups() {
    return groups;
  }

  public DriverList getDrivers() {
    return drivers;
  }

  public List<ApiError> getErrors() {
    return errors;
  }
}
