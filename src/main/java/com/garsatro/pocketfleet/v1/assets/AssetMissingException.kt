/*
 * Unchecked exception that carries the missing asset's id and puts it in its message.
 */
package com.garsatro.pocketfleet.v1.assets

class AssetMissingException(val id: String) : RuntimeException("Asset is missing! id=$id") {
}
