/*
 * Koin wiring for the start flow: one shared StartFlowRepository, with the view models getting
 * their dependencies resolved by type.
 */
package com.garsatro.pocketfleet.v1.start

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val startModule = module {

  single { StartFlowRepository(get()) }

  viewModel { SplashViewModel(get(), get()) }

  viewModel { StartFlowViewModel(get()) }

  viewModel {
    OnboardingViewModel(
      stateRepository = get(),
      userRepository = get(),
      userTracking = get()
    )
  }
}
