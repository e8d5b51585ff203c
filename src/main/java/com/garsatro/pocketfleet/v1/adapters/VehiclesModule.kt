/*
 * Registers with Koin the vehicle screens' mappers, FilteredVehicles, the selection stores and two
 * view models. The group repository, filter store and tab position store are singletons under the
 * "vehicles" name. Every FilteredVehicles built by the factory therefore shares one selection
 * state, while the mappers and FilteredVehicles themselves are created anew on each request.
 */
package com.garsatro.pocketfleet.v1.adapters

import com.garsatro.pocketfleet.v1.feedback.FeedbackEmailIntent
import com.garsatro.pocketfleet.v1.ui.ScreenNavigator
import com.garsatro.pocketfleet.v1.util.NamedQualifier
import com.garsatro.pocketfleet.v1.util.AppScope
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val vehiclesModule = module {
    factory {
        FleetMapper()
    }

    factory {
        PositionMapper(
                context = get()
        )
    }

    factory {
        // FilteredVehicles is always bound to the "vehicles" stores, whatever AppScope currently
        // reports.
        FilteredVehicles(
                assetsRepository = get(),
                vehicleGroupRepository = get(qualifier = NamedQualifier(VehicleGroupRepository::class, "vehicles")),
                vehicleFilterRepository = get(qualifier = NamedQualifier(VehicleFilterStore::class, "vehicles"))
        )

    }


    single(qualifier = NamedQualifier(VehicleGroupRepository::class, "vehicles")) {
        VehicleGroupRepository(
                assetsRepository = get()
        )
    }

    single(qualifier = NamedQualifier(VehicleFilterStore::class, "vehicles")) { VehicleFilterStore() }

    single(qualifier = NamedQualifier(TabPositionStore::class, "vehicles")) { TabPositionStore() }


    viewModel {
        VehiclesFilterViewModel(
                feedbackEmailIntent = get<FeedbackEmailIntent>(),
                assetsRepository = get(),
                vehicleGroupRepository = get(qualifier = NamedQualifier(VehicleGroupRepository::class, get<AppScope>().current())),
                vehicleFilterRepository = get(qualifier = NamedQualifier(VehicleFilterStore::class, get<AppScope>().current())),
                vehiclesFilterTabRepository = get(qualifier = NamedQualifier(TabPositionStore::class, get<AppScope>().current())),
                userTracking = get()
        )
    }

    viewModel {
        VehicleViewModel(
                assetsRepository = get(),
                navigator = ScreenNavigator
        )
    }

}
