/*
 * Declares a contract for values carrying optional free-text additional information.
 */
package com.garsatro.pocketfleet.v1.tours

interface Annotated {
  val additionalInfo: String?
}
