package com.garsatro.pocketfleet.v1.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for a JSON object whose "items" key holds the driver list.
 */
public class DriverList {
  public static final String SERIALIZED_NAME_ITEMS = "items";

  /**
   * This is null when "items" is absent and empty when the key holds an empty array.
   */
  @SerializedName(SERIALIZED_NAME_ITEMS)
  private List<Driver> items;

  public List<Driver> getItems() {
    return items;
  }
}
