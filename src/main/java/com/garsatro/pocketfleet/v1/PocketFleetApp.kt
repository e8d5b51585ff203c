/*
 * Application entry point that sets up logging, dependency injection and crash reporting in
 * onCreate. Timber gets a debug tree only outside production releases. Koin is then started with
 * the Android context, file properties and the feature modules. Last, CrashlyticsReporter
 * subscribes to user preferences, which needs a UserRepository from Koin. For that reason, the
 * three steps must run in this order.
 */
package com.garsatro.pocketfleet.v1

import androidx.multidex.MultiDexApplication
import com.garsatro.pocketfleet.v1.adapters.vehiclesModule
import com.garsatro.pocketfleet.v1.analytics.trackingModule
import com.garsatro.pocketfleet.v1.api.apiModule
import com.garsatro.pocketfleet.v1.assets.assetsModule
import com.garsatro.pocketfleet.v1.authorization.authorizationModule
import com.garsatro.pocketfleet.v1.drivers.driversModule
import com.garsatro.pocketfleet.v1.drivinghistory.drivingHistoryModule
import com.garsatro.pocketfleet.v1.feedback.feedbackModule
import com.garsatro.pocketfleet.v1.legal.legalModule
import com.garsatro.pocketfleet.v1.main.mainModule
import com.garsatro.pocketfleet.v1.mandatoryupdate.appConfigModule
import com.garsatro.pocketfleet.v1.map.mapModule
import com.garsatro.pocketfleet.v1.notification.notificationModule
import com.garsatro.pocketfleet.v1.rating.ratingModule
import com.garsatro.pocketfleet.v1.start.startModule
import com.garsatro.pocketfleet.v1.user.userModule
import com.garsatro.pocketfleet.v1.util.BuildInfo
import com.garsatro.pocketfleet.v1.whatsnew.whatsNewModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidFileProperties
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import timber.log.Timber

class PocketFleetApp : MultiDexApplication() {

    private fun initKoin() {
        startKoin {
            androidLogger()
            androidContext(this@PocketFleetApp)
            androidFileProperties()
            // Every definition injected elsewhere must come from one of these modules. A
            // definition missing here fails only when it is first resolved.
            modules(
                listOf(
                    apiModule,
                    appModule,
                    appConfigModule,
                    assetsModule,
                    authorizationModule,
                    driversModule,
                    drivingHistoryModule,
                    feedbackModule,
                    legalModule,
                    mainModule,
                    notificationModule,
                    whatsNewModule,
                    startModule,
                    trackingModule,
                    userModule,
                    vehiclesModule,
                    mapModule,
                    ratingModule
                )
            )
        }
    }

    private fun initTimber() {
        // Production releases plant no tree, so Timber calls there, including those in
        // CrashlyticsReporter, print nothing.
        if (!BuildInfo.prodRelease()) {
            Timber.plant(Timber.DebugTree())
        }
    }

    private fun initCrashlytics() {
        CrashlyticsReporter.init()
    }

    override fun onCreate() {
        super.onCreate()
        // Runs first so that log calls made during the later steps have a tree to reach.
        initTimber()
        initKoin()
        // Must follow initKoin, because CrashlyticsReporter injects UserRepository from Koin.
        initCrashlytics()
    }
}
