package com.garsatro.pocketfleet.v1.drivinghistory

import com.garsatro.pocketfleet.v1.api.VehicleRepository
import com.garsatro.pocketfleet.v1.assets.FleetDataRepository
import com.garsatro.pocketfleet.v1.authorization.AuthManager
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.model2.ApiError
import com.garsatro.pocketfleet.v1.model2.ScopeError
import com.garsatro.pocketfleet.v1.util.LocaleHelper
import com.garsatro.pocketfleet.v1.util.Resource
import java.util.UUID

class DrivingHistoryRepository2(
    private val authorizationRepository: AuthManager,
    private val assetsRepository: FleetDataRepository,
    private val historyApi: VehicleRepository,
    private val drivingHistoryMapper: DrivingHistoryRepository
) {
    private val localeHelper = LocaleHelper()

    fun fetchDrivingHistory(vehicleId: String): i.b.l_2<Resource<DrivingHistory>> = assetsRepository.findVehicle(vehicleId)
        .l {
            fetchDrivingHistory(vehicle = it)
        }
        .J<Resource<DrivingHistory>> { Resource.Success(it) }
        .O { Resource.Failure(it) }
        .W(Resource.Loading)
        .u { n.a.a.e("fetching drivingHistory=$it") }
        .b0(i.b.e0.a.b())


    /**
     * vehicle.id must be a UUID string, since UUID.fromString throws IllegalArgumentException
     * otherwise.
     */
    private fun fetchDrivingHistory(vehicle: Vehicle): i.b.l_2<DrivingHistory> {
        return historyApi
            .getAssetHistoryForMobile(UUID.fromString(vehicle.id), localeHelper.getSupportedApiLanguage())
            .J {
                // The missing-scope check runs before mapping, so the logout fires even if map
                // throws.
                it.errors?.let { errors -> logoutOnMissingScope(errors) }
                val assetHistory = drivingHistoryMapper.map(it)
                assetHistory.sanitizeEventHistory()
                // The vehicle is attached last, because map builds the history without one.
                assetHistory.copy(vehicle = vehicle)
            }
    }

    private fun logoutOnMissingScope(errors: List<ApiError>) {
        // One MISSING_SCOPE error among any number is enough to log out.
        if (errors.any { it.type == ScopeError.MISSING_SCOPE }) {
            authorizationRepository.triggerMissingScopeLogout()
        }
    }

    companion object {
        const val DEFAULT_REQUEST_DATA_PERIOD = 6
    }
}
