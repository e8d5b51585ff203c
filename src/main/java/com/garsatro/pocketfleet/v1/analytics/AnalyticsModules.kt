/*
 * Registers one shared AnalyticsTracker in Koin, resolving both constructor dependencies by type.
 */
package com.garsatro.pocketfleet.v1.analytics

import org.koin.core.module.Module
import org.koin.dsl.module

val trackingModule: Module = module {
    single { AnalyticsTracker(get(), get()) }
}
