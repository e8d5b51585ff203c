/*
 * Legal address body carrying only a country code, nested in AccountDTO.
 */
package com.garsatro.pocketfleet.v1.api

data class LegalAddressDTO(val country_code : String)
