/*
 * Registers the user feature's Koin bindings. Mapper and use cases are built fresh on each
 * request, the repository is one shared instance, and the preferences view model is declared
 * through the view model DSL.
 */
package com.garsatro.pocketfleet.v1.user

import com.garsatro.pocketfleet.v1.adapters.VehicleGroupRepository
import com.garsatro.pocketfleet.v1.util.NamedQualifier
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val userModule = module {

  factory { UserMapper() }

  factory { GetUserUseCase(get()) }

  factory {
    // Takes two VehicleGroupRepository bindings, told apart by the qualifiers "map" and
    // "vehicles".
    ClearUserDataUseCase(
        get(),
        get(NamedQualifier(VehicleGroupRepository::class, "map")),
        get(NamedQualifier(VehicleGroupRepository::class, "vehicles")),
        get())
  }

  factory { ObserveUserPreferencesUseCase(get()) }

  // Kept single so every consumer shares one preferences subject; separate instances would not see
  // each other's updates.
  single { UserRepository(get(), get(), get()) }

  viewModel {
    UserPreferencesViewModel(get(), get(), get())
  }
}
