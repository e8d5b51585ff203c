package com.garsatro.pocketfleet.v1.api

import com.garsatro.pocketfleet.v1.model2.CurrentStates
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The paths carry no leading slash, so they resolve below the base URL's path rather than at the
 * host root.
 */
interface AssetRepository {
    /** Current positions and driver states; addresses come in the given language. */
    @GET("current-states")
    fun getCurrentStatesForMobile(@Query("language") language: String): Observable<CurrentStates>
}
