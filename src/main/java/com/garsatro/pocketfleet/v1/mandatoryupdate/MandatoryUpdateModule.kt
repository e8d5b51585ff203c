/*
 * Koin wiring: one shared service and repository, so cached remote values are shared, and a fresh
 * use case per injection.
 */
package com.garsatro.pocketfleet.v1.mandatoryupdate

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appConfigModule = module {
    single { RemoteConfigService() }
    single { MandatoryUpdateRepository(get()) }
    factory { OpenPlayStoreUseCase() }
    viewModel { MandatoryAppUpdateViewModel(get(), get()) }
}
