/*
 * Koin bindings for the assets feature: the mapper and lifecycle observer are built anew per
 * request, while one FleetDataRepository is shared by everyone who injects it.
 */
package com.garsatro.pocketfleet.v1.assets

import com.garsatro.pocketfleet.v1.ui.ScreenNavigator
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val assetsModule = module {

  factory { AssetMapper(
    vehicleMapper = get(),
    driverMapper = get(),
    driverStateMapper = get(),
    vehicleStateMapper = get()
  ) }

  factory { FetchAssetsLifecycleObserver(get()) }

  single { FleetDataRepository(
    authorizationRepository = get(),
    fleetApi = get(),
    statesApi = get(),
    assetsMapper = get()) }

  // ScreenNavigator is passed as the object itself, not resolved through get().
  viewModel { AssetsViewModel(get(), get(), ScreenNavigator) }
}
