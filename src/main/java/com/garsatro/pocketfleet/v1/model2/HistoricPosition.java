/*
 * Represents one point of a position history (latitude, longitude, time and route index), with
 * each field bound to a snake_case JSON key for Gson. Fields are nullable wrappers set through
 * chainable methods or void setters. equals, hashCode and toString all cover the same four fields
 * in the same order.
 */
package com.garsatro.pocketfleet.v1.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.Objects;

public class HistoricPosition {
  public static final String SERIALIZED_NAME_LATITUDE = "latitude";

  public static final String SERIALIZED_NAME_LONGITUDE = "longitude";

  public static final String SERIALIZED_NAME_OCCURRED_AT = "occurred_at";

  public static final String SERIALIZED_NAME_ROUTE_INDEX = "route_index";

  /**
   * Double comparison in equals follows Double.equals, so NaN equals NaN, but 0.0 differs from
   * -0.0.
   */
  @SerializedName(SERIALIZED_NAME_LATITUDE)
  private Double latitude;

  @SerializedName(SERIALIZED_NAME_LONGITUDE)
  private Double longitude;

  @SerializedName(SERIALIZED_NAME_OCCURRED_AT)
  private Date occurredAt;

  @SerializedName(SERIALIZED_NAME_ROUTE_INDEX)
  private Integer routeIndex;

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Two positions are equal only when their runtime classes match and all four fields match under
   * Objects.equals, which counts two nulls as equal. A position with every field null therefore
   * equals any other such position.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    HistoricPosition historicPosition = (HistoricPosition)o;
    return Objects.equals(routeIndex, historicPosition.routeIndex) &&
      Objects.equals(latitude, historicPosition.latitude) &&
      Objects.equals(longitude, historicPosition.longitude) &&
      Objects.equals(occurredAt, historicPosition.occurredAt);
  }

  public Double getLatitude() {
    return latitude;
  }

  public Double getLongitude() {
    return longitude;
  }

  public Date getOccurredAt() {
    return occurredAt;
  }

  public Integer getRouteIndex() {
    return routeIndex;
  }

  /**
   * Hashes the same four fields that equals compares, so equal positions give equal hash codes.
   */
  @Override
  public int hashCode() {
    return Objects.hash(routeIndex, latitude, longitude, occurredAt);
  }

  public HistoricPosition latitude(Double latitude) {
    this.latitude = latitude;
    return this;
  }

  public HistoricPosition longitude(Double longitude) {
    this.longitude = longitude;
    return this;
  }

  public HistoricPosition occurredAt(Date occurredAt) {
    this.occurredAt = occurredAt;
    return this;
  }

  public HistoricPosition routeIndex(Integer routeIndex) {
    this.routeIndex = routeIndex;
    return this;
  }

  public void setLatitude(Double latitude) {
    this.latitude = latitude;
  }

  public void setLongitude(Double longitude) {
    this.longitude = longitude;
  }

  public void setOccurredAt(Date occurredAt) {
    this.occurredAt = occurredAt;
  }

  public void setRouteIndex(Integer routeIndex) {
    this.routeIndex = routeIndex;
  }

  /**
   * Lists routeIndex first, matching the field order of equals and hashCode; null fields print as
   * null.
   */
  @Override
  public String toString() {
    String sb = "class HistoricPosition {\n" +
      "    routeIndex: " + toIndentedString(routeIndex) + "\n" +
      "    latitude: " + toIndentedString(latitude) + "\n" +
      "    longitude: " + toIndentedString(longitude) + "\n" +
      "    occurredAt: " + toIndentedString(occurredAt) + "\n" +
      "}";
    return sb;
  }
}
