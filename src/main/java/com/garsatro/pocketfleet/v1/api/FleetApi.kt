package com.garsatro.pocketfleet.v1.api

import com.garsatro.pocketfleet.v1.model2.Fleet
import io.reactivex.Observable
import retrofit2.http.GET

/**
 * Resolved against ApiClient's base URL like the other services.
 */
interface FleetApi {
    /** The vehicles, groups and drivers of the signed-in account's fleet. */
    @GET("fleet")
    fun getFleet(): Observable<Fleet>
}
