/*
 * Retrofit endpoint fetching one account by id; the caller supplies the whole Authorization header
 * value.
 */
package com.garsatro.pocketfleet.v1.api

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface AccountApi {
    @GET("accounts/{account-id}")
    suspend fun account(@Header("Authorization") bearer : String, @Path("account-id") accountId : String) : AccountDTO
}
