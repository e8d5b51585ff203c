package com.garsatro.pocketfleet.v1.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.UUID;

/**
 * Gson model for one vehicle of the fleet; groupIds stays null when the JSON key is absent.
 */
public class Asset {
  public static final String SERIALIZED_NAME_ID = "id";

  public static final String SERIALIZED_NAME_NAME = "name";

  public static final String SERIALIZED_NAME_TYPE = "type";

  public static final String SERIALIZED_NAME_IDENTIFICATION_TYPE = "identification_type";

  public static final String SERIALIZED_NAME_IDENTIFICATION = "identification";

  public static final String SERIALIZED_NAME_GROUP_IDS = "group_ids";

  /**
   * Parsed from the JSON string; a malformed id fails the whole response.
   */
  @SerializedName(SERIALIZED_NAME_ID)
  private UUID id;

  @SerializedName(SERIALIZED_NAME_NAME)
  private String name;

  @SerializedName(SERIALIZED_NAME_TYPE)
  private VehicleType type;

  @SerializedName(SERIALIZED_NAME_IDENTIFICATION_TYPE)
  private IdentifierType identificationType;

  @SerializedName(SERIALIZED_NAME_IDENTIFICATION)
  private String identification;

  @SerializedName(SERIALIZED_NAME_GROUP_IDS)
  private List<UUID> groupIds;

  public UUID getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public VehicleType getType() {
    return type;
  }

  public IdentifierType getIdentificationType() {
    return identificationType;
  }

  public String getIdentification() {
    return identification;
  }

  public List<UUID> getGroupIds() {
    return groupIds;
  }
}
