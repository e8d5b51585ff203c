/*
 * Account response body; name may be null, legal address is required.
 */
package com.garsatro.pocketfleet.v1.api

data class AccountDTO(val id : String, val name : String?, val legal_address : LegalAddressDTO)
