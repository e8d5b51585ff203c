/*
 * Wraps Firebase Remote Config setup in an RxJava Single. Each subscription applies the XML
 * defaults and fetch interval, then fetches and activates, and emits whether this succeeded.
 * string reads from config, which exists only after setup has run once; before that, the lateinit
 * property throws.
 */
package com.garsatro.pocketfleet.v1.mandatoryupdate

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.util.BuildInfo
import io.reactivex.Single
import io.reactivex.SingleEmitter
import timber.log.Timber

open class RemoteConfigService {

    lateinit var config: FirebaseRemoteConfig

    /**
     * Single.create is lazy: nothing runs until subscription, and each subscription repeats setup
     * and starts a new fetch.
     */
    fun setup(): Single<Boolean> {
        return Single.create { emitter: SingleEmitter<Boolean> ->
            val builder = FirebaseRemoteConfigSettings.Builder()
            // 240 * 60 = 14400 seconds, or four hours, in production releases and one minute
            // otherwise; within that interval Remote Config serves its cached values instead of
            // fetching.
            val interval = if (BuildInfo.prodRelease()) 240 * 60L else 60L // [s] interval
            builder.setMinimumFetchIntervalInSeconds(interval)
            val configSettings = builder.build()
            config = FirebaseRemoteConfig.getInstance()
            config.setDefaultsAsync(R.xml.remote_config_defaults)
            config.setConfigSettingsAsync(configSettings)
            // Completion fires on both success and failure, so the Single always emits a result;
            // the failure listener only logs.
            // Activation is awaited, so values read after a successful result are the fetched ones.
            config.fetch()
                    .onSuccessTask { config.activate() }
                    .addOnCompleteListener { task: Task<Boolean> ->
                        if (!task.isSuccessful) {
                            Timber.e("FRC fetch failure.")
                        }
                        // Skips emitting once the subscriber has disposed, for example when the
                        // view model is cleared while the fetch is in flight.
                        if (!emitter.isDisposed) {
                            emitter.onSuccess(task.isSuccessful)
                        }
                    }
                    .addOnFailureListener { e: Exception ->
                        Timber.e(e, "FRC fetch failure.")
                    }
        }
    }

    /**
     * Falls back to the XML defaults for keys the fetch did not supply.
     */
    fun string(key: RemoteConfigKey): String {
        return config.getString(key.key)
    }
}
