/*
 * Carries one event from a position history as a Gson-mapped record, with each private field bound
 * to a snake_case JSON key through its SERIALIZED_NAME constant. Every field is a nullable
 * wrapper, so an unset value stays null rather than zero. Values are set through chainable methods
 * named after the field, which return this, or through void setX methods; both write the same
 * field. equals, hashCode and toString each cover all fourteen fields, so a field added here must
 * be added to all three to keep equal events hashing alike.
 */
package com.garsatro.pocketfleet.v1.model2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class HistoricEvent {
  public static final String SERIALIZED_NAME_ADDRESS = "address";

  public static final String SERIALIZED_NAME_DISTANCE_TO_PREVIOUS = "distance_to_previous";

  public static final String SERIALIZED_NAME_DRIVER_NAME = "driver_name";

  public static final String SERIALIZED_NAME_DURATION_SINCE_PREVIOUS = "duration_since_previous";

  public static final String SERIALIZED_NAME_GEOFENCE_DURATION = "geofence_duration";

  public static final String SERIALIZED_NAME_GEOFENCE_NAME = "geofence_name";

  public static final String SERIALIZED_NAME_LATITUDE = "latitude";

  public static final String SERIALIZED_NAME_LONGITUDE = "longitude";

  public static final String SERIALIZED_NAME_MILEAGE = "mileage";

  public static final String SERIALIZED_NAME_OCCURRED_AT = "occurred_at";

  public static final String SERIALIZED_NAME_PREVIOUS_STATE_DURATION = "previous_state_duration";

  public static final String SERIALIZED_NAME_ROUTE_INDEX = "route_index";

  public static final String SERIALIZED_NAME_SUBTYPES = "subtypes";

  public static final String SERIALIZED_NAME_TYPE = "type";

  @SerializedName(SERIALIZED_NAME_ADDRESS)
  private String address;

  @SerializedName(SERIALIZED_NAME_DISTANCE_TO_PREVIOUS)
  private Double distanceToPrevious;

  @SerializedName(SERIALIZED_NAME_DRIVER_NAME)
  private String driverName;

  @SerializedName(SERIALIZED_NAME_DURATION_SINCE_PREVIOUS)
  private Long durationSincePrevious;

  @SerializedName(SERIALIZED_NAME_GEOFENCE_DURATION)
  private Long geofenceDuration;

  @SerializedName(SERIALIZED_NAME_GEOFENCE_NAME)
  private String geofenceName;

  /**
   * Double fields compare with Double.equals in equals(), so two NaN latitudes count as equal,
   * while 0.0 and -0.0 do not.
   */
  @SerializedName(SERIALIZED_NAME_LATITUDE)
  private Double latitude;

  @SerializedName(SERIALIZED_NAME_LONGITUDE)
  private Double longitude;

  @SerializedName(SERIALIZED_NAME_MILEAGE)
  private Double mileage;

  /**
   * equals compares Date values with Date.equals, so two events match on this field only when they
   * hold the same millisecond instant.
   */
  @SerializedName(SERIALIZED_NAME_OCCURRED_AT)
  private Date occurredAt;

  @SerializedName(SERIALIZED_NAME_PREVIOUS_STATE_DURATION)
  private Long previousStateDuration;

  @SerializedName(SERIALIZED_NAME_ROUTE_INDEX)
  private Integer routeIndex;

  @SerializedName(SERIALIZED_NAME_TYPE)
  private String type;

  /**
   * Unlike the scalar fields' plain defaults, this list is explicitly null rather than empty.
   * getSubtypes returns null until addSubtypesItem or a setter supplies a list, and equals treats
   * a null list and an empty list as different.
   */
  @SerializedName(SERIALIZED_NAME_SUBTYPES)
  private List<String> subtypes = null;

  /**
   * Indents nested multi-line output: every line break gains four spaces, so a value whose
   * toString spans two lines has its second line shifted under the field label. A null value
   * prints as the text null.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Creates the list on first use, so the first call on a fresh event turns null into a
   * one-element list. Later calls append in call order and keep duplicates.
   */
  public HistoricEvent addSubtypesItem(String subtypesItem) {
    if (this.subtypes == null) {
      this.subtypes = new ArrayList<String>();
    }
    this.subtypes.add(subtypesItem);
    return this;
  }

  /**
   * Fluent setter that assigns without validation, accepts null and returns this so calls chain,
   * e.g. new HistoricEvent().address(a).type(t).
   */
  public HistoricEvent address(String address) {
    this.address = address;
    return this;
  }

  public HistoricEvent distanceToPrevious(Double distanceToPrevious) {
    this.distanceToPrevious = distanceToPrevious;
    return this;
  }

  public HistoricEvent driverName(String driverName) {
    this.driverName = driverName;
    return this;
  }

  public HistoricEvent durationSincePrevious(Long durationSincePrevious) {
    this.durationSincePrevious = durationSincePrevious;
    return this;
  }

  /**
   * Equality requires the exact same runtime class, so a subclass instance never equals a
   * HistoricEvent even with identical fields. Each field then compares with Objects.equals, which
   * treats two nulls as equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    HistoricEvent historicEvent = (HistoricEvent)o;
    return Objects.equals(address, historicEvent.address) &&
      Objects.equals(occurredAt, historicEvent.occurredAt) &&
      Objects.equals(distanceToPrevious, historicEvent.distanceToPrevious) &&
      Objects.equals(driverName, historicEvent.driverName) &&
      Objects.equals(durationSincePrevious, historicEvent.durationSincePrevious) &&
      Objects.equals(geofenceName, historicEvent.geofenceName) &&
      Objects.equals(geofenceDuration, historicEvent.geofenceDuration) &&
      Objects.equals(latitude, historicEvent.latitude) &&
      Objects.equals(longitude, historicEvent.longitude) &&
      Objects.equals(mileage, historicEvent.mileage) &&
      Objects.equals(previousStateDuration, historicEvent.previousStateDuration) &&
      Objects.equals(routeIndex, historicEvent.routeIndex) &&
      Objects.equals(subtypes, historicEvent.subtypes) &&
      Objects.equals(type, historicEvent.type);
  }

  public HistoricEvent geofenceDuration(Long geofenceDuration) {
    this.geofenceDuration = geofenceDuration;
    return this;
  }

  public HistoricEvent geofenceName(String geofenceName) {
    this.geofenceName = geofenceName;
    return this;
  }

  public String getAddress() {
    return address;
  }

  public Double getDistanceToPrevious() {
    return distanceToPrevious;
  }

  public String getDriverName() {
    return driverName;
  }

  public Long getDurationSincePrevious() {
    return durationSincePrevious;
  }

  public Long getGeofenceDuration() {
    return geofenceDuration;
  }

  public String getGeofenceName() {
    return geofenceName;
  }

  public Double getLatitude() {
    return latitude;
  }

  public Double getLongitude() {
    return longitude;
  }

  public Double getMileage() {
    return mileage;
  }

  public Date getOccurredAt() {
    return occurredAt;
  }

  public Long getPreviousStateDuration() {
    return previousStateDuration;
  }

  public Integer getRouteIndex() {
    return routeIndex;
  }

  public List<String> getSubtypes() {
    return subtypes;
  }

  public String getType() {
    return type;
  }

  /**
   * Hashes the same fourteen fields that equals compares, so equal events give equal hash codes.
   * Because the fields are mutable, changing one after the event is stored as a HashSet element or
   * HashMap key changes its hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(address, occurredAt, distanceToPrevious, driverName, durationSincePrevious, geofenceName, geofenceDuration, latitude, longitude, mileage, previousStateDuration, routeIndex, subtypes, type);
  }

  public HistoricEvent latitude(Double latitude) {
    this.latitude = latitude;
    return this;
  }

  public HistoricEvent longitude(Double longitude) {
    this.longitude = longitude;
    return this;
  }

  public HistoricEvent mileage(Double mileage) {
    this.mileage = mileage;
    return this;
  }

  public HistoricEvent occurredAt(Date occurredAt) {
    this.occurredAt = occurredAt;
    return this;
  }

  public HistoricEvent previousStateDuration(Long previousStateDuration) {
    this.previousStateDuration = previousStateDuration;
    return this;
  }

  public HistoricEvent routeIndex(Integer routeIndex) {
    this.routeIndex = routeIndex;
    return this;
  }

  /**
   * Plain setters write the same fields as the fluent methods but return void.
   */
  public void setAddress(String address) {
    this.address = address;
  }

  public void setDistanceToPrevious(Double distanceToPrevious) {
    this.distanceToPrevious = distanceToPrevious;
  }

  public void setDriverName(String driverName) {
    this.driverName = driverName;
  }

  public void setDurationSincePrevious(Long durationSincePrevious) {
    this.durationSincePrevious = durationSincePrevious;
  }

  public void setGeofenceDuration(Long geofenceDuration) {
    this.geofenceDuration = geofenceDuration;
  }

  public void setGeofenceName(String geofenceName) {
    this.geofenceName = geofenceName;
  }

  public void setLatitude(Double latitude) {
    this.latitude = latitude;
  }

  public void setLongitude(Double longitude) {
    this.longitude = longitude;
  }

  public void setMileage(Double mileage) {
    this.mileage = mileage;
  }

  public void setOccurredAt(Date occurredAt) {
    this.occurredAt = occurredAt;
  }

  public void setPreviousStateDuration(Long previousStateDuration) {
    this.previousStateDuration = previousStateDuration;
  }

  public void setRouteIndex(Integer routeIndex) {
    this.routeIndex = routeIndex;
  }

  public void setSubtypes(List<String> subtypes) {
    this.subtypes = subtypes;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * Stores the given list reference itself, so later addSubtypesItem calls append to the caller's
   * list.
   */
  public HistoricEvent subtypes(List<String> subtypes) {
    this.subtypes = subtypes;
    return this;
  }

  /**
   * Builds one line per field in the same order as equals, passing each value through
   * toIndentedString. The result starts with "class HistoricEvent {" and ends with a closing
   * brace.
   */
  @Override
  public String toString() {
    String sb = "class HistoricEvent {\n" +
      "    address: " + toIndentedString(address) + "\n" +
      "    occurredAt: " + toIndentedString(occurredAt) + "\n" +
      "    distanceToPrevious: " + toIndentedString(distanceToPrevious) + "\n" +
      "    driverName: " + toIndentedString(driverName) + "\n" +
      "    durationSincePrevious: " + toIndentedString(durationSincePrevious) + "\n" +
      "    geofenceName: " + toIndentedString(geofenceName) + "\n" +
      "    geofenceDuration: " + toIndentedString(geofenceDuration) + "\n" +
      "    latitude: " + toIndentedString(latitude) + "\n" +
      "    longitude: " + toIndentedString(longitude) + "\n" +
      "    mileage: " + toIndentedString(mileage) + "\n" +
      "    previousStateDuration: " + toIndentedString(previousStateDuration) + "\n" +
      "    routeIndex: " + toIndentedString(routeIndex) + "\n" +
      "    subtypes: " + toIndentedString(subtypes) + "\n" +
      "    type: " + toIndentedString(type) + "\n" +
      "}";
    return sb;
  }

  /**
   * type is a free-form String rather than an enum, so any value from the JSON is kept without
   * checking.
   */
  public HistoricEvent type(String type) {
    this.type = type;
    return this;
  }
}
