/*
 * Koin wiring for the legal feature. The repository and link opener are singletons, the mapper and
 * use cases are new per injection, and the view model's dispatcher keeps its default.
 */
package com.garsatro.pocketfleet.v1.legal

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val legalModule = module {
    factory { AccountMapper() }
    single { AccountRepository(get(), get(), get()) }
    factory { GetCountryCodeUseCase(get(), get()) }
    factory { GetLegalLinksUseCase(get()) }
    single { LinkOpener(androidContext()) }
    viewModel { LegalViewModel(get(), get(), get()) }
}
