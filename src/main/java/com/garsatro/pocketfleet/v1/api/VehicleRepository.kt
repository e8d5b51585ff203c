package com.garsatro.pocketfleet.v1.api

import com.garsatro.pocketfleet.v1.model2.AssetHistoryWithErrors
import io.reactivex.Observable
import java.util.UUID
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The id goes into the path through UUID.toString, the hyphenated form.
 */
interface VehicleRepository {
    /** The vehicle's positions and events of the recent hours; addresses in the given language. */
    @GET("assets/{id}/history")
    fun getAssetHistoryForMobile(@Path("id") id: UUID, @Query("language") language: String): Observable<AssetHistoryWithErrors>
}
