/*
 * Koin module that wires the map screen's dependencies. Stateful stores and repositories are
 * singletons, so every consumer shares one instance. Helpers and use cases are factories, so each
 * injection gets a fresh object. The "map" qualifier keeps this screen's group repository, filter
 * store and tab store apart from any other bindings of those types.
 */
package com.garsatro.pocketfleet.v1.map

import com.garsatro.pocketfleet.v1.adapters.TabPositionStore
import com.garsatro.pocketfleet.v1.adapters.VehicleFilterStore
import com.garsatro.pocketfleet.v1.adapters.VehicleGroupRepository
import com.garsatro.pocketfleet.v1.assets.FleetDataRepository
import com.garsatro.pocketfleet.v1.prefs.PreferenceStore
import com.garsatro.pocketfleet.v1.ui.ScreenNavigator
import com.garsatro.pocketfleet.v1.ui.SearchMenuHelper
import com.garsatro.pocketfleet.v1.util.NamedQualifier
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val mapModule: Module = module {
    // As a single instance, the map state is shared by every class that injects
    // MapStateRepository.
    single { MapStateRepository(PreferenceStore("MapRepository", get())) }
    single(NamedQualifier(VehicleGroupRepository::class, "map")) { VehicleGroupRepository(get()) }
    single(NamedQualifier(VehicleFilterStore::class, "map")) { VehicleFilterStore() }
    single(NamedQualifier(TabPositionStore::class, "map")) { TabPositionStore() }
    factory { MapEngineInitializer(get()) }
    // Resources come from the application context given to Koin, not from an activity.
    factory { MapMarkerFactory(androidContext().resources) }
    factory { ClipboardHelper(get()) }
    factory { VehicleShareHelper() }
    factory { SearchMenuHelper(get()) }
    // Only the second and third arguments use the map-qualified group repository and filter store.
    // The other three are resolved by type alone, so each needs a binding with no qualifier.
    factory { FleetMapStateSource(get(), get(NamedQualifier(VehicleGroupRepository::class, "map")), get(NamedQualifier(VehicleFilterStore::class, "map")), get(), get()) }
    factory { SelectVehiclesUseCase(get(), get()) }
    factory { SelectedVehiclesUseCase(get(), get()) }
    // The view model follows its owner's lifecycle, and each factory dependency below is built
    // anew for it.
    viewModel {
        // The arguments are positional, so their order must match MapViewModel's constructor.
        MapViewModel(
            get<SelectVehiclesUseCase>(),
            get<FleetMapStateSource>(),
            get<SelectedVehiclesUseCase>(),
            get<FleetDataRepository>(), // fleetData (held directly)
            get<MapStateRepository>(),  // mapState (held directly)
            get<MapMarkerFactory>(),  // markerFactory
            get<MapEngineInitializer>(),  // engineInitializer
            get<ClipboardHelper>(),  // clipboardHelper
            get<VehicleShareHelper>(),  // vehicleShareHelper
            ScreenNavigator, // an object, so no get() is needed
            androidContext().resources
        )}
}
