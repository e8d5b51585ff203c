/*
 * Registers two app-wide Koin singletons: the FirebaseAnalytics instance for the Android context,
 * and one AppScope.
 */
package com.garsatro.pocketfleet.v1

import com.google.firebase.analytics.FirebaseAnalytics
import com.garsatro.pocketfleet.v1.util.AppScope
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val appModule = module {
    single { FirebaseAnalytics.getInstance(androidContext()) }
    single { AppScope() }
}
