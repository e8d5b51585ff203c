/*
 * Converts an account response from the accounts API into the app's Account model.
 */
package com.garsatro.pocketfleet.v1.legal

import com.garsatro.pocketfleet.v1.api.AccountDTO

class AccountMapper {

    fun map(accountDTO: AccountDTO): Account {
        // Only the country code is taken from the nested legal address, so a missing legal address
        // on the response fails here rather than later.
        return Account(
            accountDTO.id,
            accountDTO.name,
            accountDTO.legal_address.country_code
        )
    }
}
