/*
 * Streams the vehicles currently selected on the map by pairing the stored selection with live
 * fleet data.
 */
package com.garsatro.pocketfleet.v1.map

import com.garsatro.pocketfleet.v1.adapters.VehicleFilterPredicates
import com.garsatro.pocketfleet.v1.assets.FleetDataRepository
import io.reactivex.schedulers.Schedulers

class SelectedVehiclesUseCase(
        private val assetsRepository: FleetDataRepository,
        private val mapRepository: MapStateRepository
) {

    /**
     * Each new id list replaces the previous vehicle subscription via switchMap, and equal
     * consecutive lists are skipped. An error ends the stream with one empty list.
     */
    fun execute() = mapRepository.observeSelectedVehicles()
            .distinctUntilChanged()
            .switchMap { vehicleIds ->
                assetsRepository.observeVehicles(VehicleFilterPredicates.vehiclePositionPresentFilter)
                    .map(SelectedVehiclesFilter(vehicleIds))
            }
            .onErrorReturn(EmptyListOnError)
            .subscribeOn(Schedulers.io())


}
