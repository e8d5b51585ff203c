package com.garsatro.pocketfleet.v1.model2;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * Gson model for one driver of the fleet; every field stays null when its JSON key is absent.
 */
public class Driver {
  /**
   * These constants are the JSON keys, so changing one changes the wire format while renaming a
   * field does not.
   */
  public static final String SERIALIZED_NAME_ID = "id";

  public static final String SERIALIZED_NAME_FIRSTNAME = "firstname";

  public static final String SERIALIZED_NAME_LASTNAME = "lastname";

  public static final String SERIALIZED_NAME_EMAIL = "email";

  public static final String SERIALIZED_NAME_PHONE = "phone";

  public static final String SERIALIZED_NAME_IDENTIFICATION = "identification";

  /**
   * Gson parses this with its UUID adapter, and a malformed id fails the parse of the whole
   * response.
   */
  @SerializedName(SERIALIZED_NAME_ID)
  private UUID id;

  @SerializedName(SERIALIZED_NAME_FIRSTNAME)
  private String firstname;

  @SerializedName(SERIALIZED_NAME_LASTNAME)
  private String lastname;

  @SerializedName(SERIALIZED_NAME_EMAIL)
  private String email;

  @SerializedName(SERIALIZED_NAME_PHONE)
  private String phone;

  @SerializedName(SERIALIZED_NAME_IDENTIFICATION)
  private String identification;

  public UUID getId() {
    return id;
  }

  public String getFirstname() {
    return firstname;
  }

  public String getLastname() {
    return lastname;
  }

  public String getEmail() {
    return email;
  }

  public String getPhone() {
    return phone;
  }

  public String getIdentification() {
    return identification;
  }
}
