/*
 * Holds a list of Group objects under the JSON key "items" for Gson. It offers fluent and plain
 * setters, value equality over the list, and an indented multi-line toString.
 */
package com.garsatro.pocketfleet.v1.model2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GroupList {
  public static final String SERIALIZED_NAME_ITEMS = "items";

  /**
   * Starts as an empty list, so addItemsItem works on a new object. items(...) and setItems(...)
   * store the caller's list reference itself, so later adds go into that list, and getItems
   * returns the same list.
   */
  @SerializedName(SERIALIZED_NAME_ITEMS)
  private List<Group> items = new ArrayList<>();

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  public GroupList addItemsItem(Group itemsItem) {
    this.items.add(itemsItem);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GroupList groupList = (GroupList)o;
    return Objects.equals(items, groupList.items);
  }

  public List<Group> getItems() {
    return items;
  }

  @Override
  public int hashCode() {
    return Objects.hash(items);
  }

  public GroupList items(List<Group> items) {
    this.items = items;
    return this;
  }

  public void setItems(List<Group> items) {
    this.items = items;
  }

  @Override
  public String toString() {
    String sb = "class GroupList {\n" +
      "    items: " + toIndentedString(items) + "\n" +
      "}";
    return sb;
  }
}
