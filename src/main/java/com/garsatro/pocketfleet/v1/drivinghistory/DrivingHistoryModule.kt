/*
 * Registers the driving-history Koin bindings: a mapper, one shared repository and the view model.
 */
package com.garsatro.pocketfleet.v1.drivinghistory

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val drivingHistoryModule =
  module {
    // Builds a new mapper on every injection.
    factory { DrivingHistoryMapper() }

    // One instance, reused by every injection.
    single {
      DrivingHistoryRepository(get(), get(), get(), get())
    }

    viewModel { DrivingHistoryViewModel(get(), get()) }
  }
