/*
 * Takes one snapshot of the vehicles from the fleet repository and picks those whose ids were
 * requested. It stores those ids as the map selection and emits the matching vehicles, subscribing
 * on the io scheduler.
 */
package com.garsatro.pocketfleet.v1.map

import com.garsatro.pocketfleet.v1.adapters.VehicleFilterPredicates
import com.garsatro.pocketfleet.v1.assets.FleetDataRepository
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.util.Resource
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class SelectVehiclesUseCase(
        private val assetsRepository: FleetDataRepository,
        private val mapRepository: MapStateRepository
) {

    fun execute(ids: List<String>) = assetsRepository.observeVehicles(VehicleFilterPredicates.vehiclePositionPresentFilter)
            .take(1)
            .flatMap {
                if (it is Resource.Success) {
                    val vehicles = it.value.filter { ids.contains(it.id) }
                    // All requested ids are stored, even ones with no matching vehicle, and the
                    // list is emitted only after the store completes; a non-success snapshot
                    // stores nothing.
                    mapRepository.setSelectedVehicles(ids).andThen(Observable.just(vehicles))
                } else {
                    Observable.just(emptyList<Vehicle>())
                }
            }
            .subscribeOn(Schedulers.io())
}
