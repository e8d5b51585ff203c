/*
 * Wipes the user's stored fleet data, both vehicle group repositories and the map state as one
 * Completable on the IO scheduler.
 */
package com.garsatro.pocketfleet.v1.user

import com.garsatro.pocketfleet.v1.adapters.VehicleGroupRepository
import com.garsatro.pocketfleet.v1.assets.FleetDataRepository
import com.garsatro.pocketfleet.v1.map.MapStateRepository
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Clears:
 *  <li> [FleetDataRepository] </li>
 *  <li> all [VehicleGroupRepository] </li>
 *  <li> [MapStateRepository] </li>
 */
class ClearUserDataUseCase(
        private val assetsRepository: FleetDataRepository,
        private val mapFilterRepository: VehicleGroupRepository,
        private val vehiclesFilterRepository: VehicleGroupRepository,
        private val mapRepository: MapStateRepository,
) {

    /**
     * mergeArray subscribes to all four clears at once; the result completes only after all of
     * them do and fails on the first error, so the log line means every clear succeeded.
     */
    fun execute(): Completable = Completable.mergeArray(
            assetsRepository.clear(),
            mapFilterRepository.clear(),
            vehiclesFilterRepository.clear(),
            mapRepository.clear()
            )
            .doOnComplete { Timber.v("cleared user data") }
            .subscribeOn(Schedulers.io())
}
