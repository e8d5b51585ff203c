/*
 * Maps identifier kinds to their JSON strings. A nested Gson TypeAdapter, attached through
 * @JsonAdapter, reads and writes the enum as that string rather than as the constant name.
 */
package com.garsatro.pocketfleet.v1.model2;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@JsonAdapter(IdentifierType.IdentifierTypeAdapter.class)
public enum IdentifierType {
  VIN("vin");

  private String value;

  IdentifierType(String value) {
    this.value = value;
  }

  /**
   * Matching is exact and case-sensitive: "vin" gives VIN, while "VIN" or null falls through the
   * loop and throws IllegalArgumentException.
   */
  public static IdentifierType fromValue(String input) {
    for (IdentifierType b : IdentifierType.values()) {
      if (b.value.equals(input)) {
        return b;
      }
    }
    throw new IllegalArgumentException("Unexpected value '" + input + "'");
  }

  public String getValue() {
    return value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }

  public static class IdentifierTypeAdapter extends TypeAdapter<IdentifierType> {
    @Override
    public IdentifierType read(final JsonReader jsonReader) throws IOException {
      String value = jsonReader.nextString();
      return IdentifierType.fromValue(value);
    }

    @Override
    public void write(final JsonWriter jsonWriter, final IdentifierType enumeration) throws IOException {
      // Writes getValue, so VIN serializes as "vin" and reads back through fromValue unchanged.
      jsonWriter.value(enumeration.getValue());
    }
  }
}
