/*
 * Loads a vehicle's driving history as a stream of Resource states for the UI. The public
 * fetchDrivingHistory looks up the vehicle first. The private overload then calls the history API
 * with the supported language, maps the response and attaches the vehicle.
 */
package com.garsatro.pocketfleet.v1.drivinghistory

import com.garsatro.pocketfleet.v1.api.VehicleRepository
import com.garsatro.pocketfleet.v1.assets.FleetDataRepository
import com.garsatro.pocketfleet.v1.authorization.AuthManager
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.model2.ApiError
import com.garsatro.pocketfleet.v1.model2.ScopeError
import com.garsatro.pocketfleet.v1.util.LocaleHelper
import com.garsatro.pocketfleet.v1.util.Resource
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import timber.log.Timber

class DrivingHistoryRepository(
    private val authorizationRepository: AuthManager,
    private val assetsRepository: FleetDataRepository,
    private val historyApi: VehicleRepository,
    private val drivingHistoryMapper: DrivingHistoryMapper
) {
    private val localeHelper = LocaleHelper()

    /**
     * Emits Loading first, then Success, or Failure when any step errors; because the error
     * becomes a value, the stream completes normally. All work, the lookup included, runs on the
     * io scheduler, and every emission is logged.
     */
    fun fetchDrivingHistory(vehicleId: String): Observable<Resource<DrivingHistory>> = assetsRepository.findVehicle(vehicleId)
        .flatMapObservable {
            fetchDrivingHistory(vehicle = it)
        }
        .map<Resource<DrivingHistory>> { Resource.Success(it) }
        .onErrorReturn { Resource.Failure(it) }
        .startWith(Resource.Loading)
        .doOnNext { Timber.v("fetching drivingHistory=$it") }
        .subscribeOn(Schedulers.io())


    private fun fetchDrivingHistory(vehicle: Vehicle): Observable<DrivingHistory> {
        return historyApi
            .getAssetHistoryForMobile(UUID.fromString(vehicle.id), localeHelper.getSupportedApiLanguage())
            .map {
                // A missing-scope error triggers logout, but the response is still mapped and
                // returned.
                it.errors?.let { errors -> logoutOnMissingScope(errors) }
                val assetHistory = drivingHistoryMapper.map(it)
                assetHistory.sanitizeEventHistory()
                // copy puts in the vehicle that was looked up and keeps the other fields from
                // assetHistory.
                assetHistory.copy(vehicle = vehicle)
            }
    }

    private fun logoutOnMissingScope(errors: List<ApiError>) {
        if (errors.any { it.type == ScopeError.MISSING_SCOPE }) {
            authorizationRepository.triggerMissingScopeLogout()
        }
    }

    companion object {
        const val DEFAULT_REQUEST_DATA_PERIOD = 6
    }
}
