/*
 * Registers FeedbackEmailIntent as a Koin factory, so each injection creates a new instance wired
 * with its four resolved dependencies.
 */
package com.garsatro.pocketfleet.v1.feedback

import com.garsatro.pocketfleet.v1.assets.FleetDataRepository
import com.garsatro.pocketfleet.v1.legal.GetCountryCodeUseCase
import com.garsatro.pocketfleet.v1.main.MainAppService
import com.garsatro.pocketfleet.v1.user.GetUserUseCase
import org.koin.dsl.module

val feedbackModule = module {
    factory { FeedbackEmailIntent(get<MainAppService>(), get<FleetDataRepository>(), get<GetUserUseCase>(), get<GetCountryCodeUseCase>()) }
}
