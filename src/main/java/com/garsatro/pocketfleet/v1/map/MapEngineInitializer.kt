/*
 * Prepares the HERE map SDK by pointing its disk cache at an isolated folder under the app's
 * external files directory, then initializing the MapEngine. initCache reports a failed cache
 * setup as an error of the returned Single. initSdk reports engine readiness through a callback,
 * either at once or when initialization completes.
 */
package com.garsatro.pocketfleet.v1.map

import android.content.Context
import com.here.android.mpa.common.ApplicationContext
import com.here.android.mpa.common.MapEngine
import com.here.android.mpa.common.MapSettings
import com.here.android.mpa.common.OnEngineInitListener
import io.reactivex.Single
import java.io.File
import timber.log.Timber

class MapEngineInitializer(private val context: Context) {

    fun initCache(): Single<Boolean> {
        return Single.fromCallable {
            // The cache lives in a hidden ".isolated-here-maps" folder under the app-specific
            // external files directory.
            val isolatedCachePath = "${context.getExternalFilesDir(null)?.path}${File.separator}.isolated-here-maps"

            val result = MapSettings.setIsolatedDiskCacheRootPath(
                isolatedCachePath,
                "pocket-fleet-here-map"
            )
            // A failed call becomes an exception, so the Single either succeeds with true or
            // errors; it never emits false.
            if (!result) {
                Timber.e("Setting cache failed at=$isolatedCachePath")
                throw RuntimeException("Setting map cache failed=${isolatedCachePath}")
            }
            result
        }
    }

    fun initSdk(success: (Boolean) -> Unit) {
        // When the engine is already up, the callback runs synchronously on the caller's thread.
        // Otherwise it runs later from EngineInitListener.
        if (MapEngine.isInitialized()) {
            success(true)
        } else {
            val engine: MapEngine = MapEngine.getInstance()
            engine.init(ApplicationContext(context), EngineInitListener(success))
        }
    }

    fun sdkIsInitialized(): Boolean {
        return MapEngine.isInitialized()
    }

    private class EngineInitListener(private val success: (Boolean) -> Unit) : OnEngineInitListener {
        override fun onEngineInitializationCompleted(engineError: OnEngineInitListener.Error) {
            Timber.e("SDK init error=${engineError}")
            // Reports success only for Error.NONE; every other error code passes false.
            success(engineError == OnEngineInitListener.Error.NONE)
        }
    }
}
