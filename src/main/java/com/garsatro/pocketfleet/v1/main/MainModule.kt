/*
 * Koin module for the main screen. It creates a new MainAppService and RequestRateMonitor on each
 * request, and builds MainActivityViewModel from graph dependencies, except the navigator, which
 * is the ScreenNavigator object passed directly.
 */
package com.garsatro.pocketfleet.v1.main

import com.garsatro.pocketfleet.v1.ui.ScreenNavigator
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val mainModule: Module = module {
    factory {
        MainAppService(get())
    }

    viewModel {
        MainActivityViewModel(
                getUserUseCase = get(),
                clearUserSessionDataUseCase = get(),
                feedbackEmailIntent = get(),
                authorizationRepository = get(),
                exitAppUseCase = get(),
                checkPendingUserNotificationOnWhatsNewChangeUseCase = get(),
                navigator = ScreenNavigator,
                appScope = get(),
                userTracking = get()
        )
    }

    factory { RequestRateMonitor() }
}
