/*
 * Koin bindings for the driver screens: a new mapper or dialer intent on each request, plus the
 * details view model.
 */
package com.garsatro.pocketfleet.v1.drivers

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val driversModule = module {
    factory {
        DriverMapper()
    }
    factory {
        DriverStateMapper()
    }
    factory {
        DialerIntent()
    }
    viewModel {
        DriverDetailsViewModel(get(), get())
    }
}
