/*
 * Caches three remote config values in memory and answers whether this build must update.
 * appUpdateMandatory is the only path that triggers a fetch. appUpdateMessage and useNewLegal just
 * return the cached fields, so they hold remote values only after a fetch has succeeded.
 */
package com.garsatro.pocketfleet.v1.mandatoryupdate

import com.google.gson.Gson
import com.garsatro.pocketfleet.v1.mandatoryupdate.RemoteConfigKey.MANDATORY_APP_UPDATE_MESSAGE
import com.garsatro.pocketfleet.v1.mandatoryupdate.RemoteConfigKey.MANDATORY_APP_UPDATE_VERSIONS
import com.garsatro.pocketfleet.v1.mandatoryupdate.RemoteConfigKey.USE_NEW_LEGAL_PAGES
import com.garsatro.pocketfleet.v1.util.BuildInfo
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

class MandatoryUpdateRepository(private val remoteConfigService: RemoteConfigService) {

    private val gson = Gson()
    private val mandatoryAppUpdateVersions = mutableListOf<String>()
    private var mandatoryAppUpdateMessage = ""
    private var useNewLegal = false
    private val initialized = AtomicBoolean(false)

    private fun appVersionPresent(): Boolean {
        return mandatoryAppUpdateVersions.contains(BuildInfo.versionNameInternal())
    }

    private fun fetch(): Single<Boolean> {
        return remoteConfigService.setup()
                .map { success ->
                    if (success) {
                        initData()
                        // Set only on success, so after a failed fetch the next appUpdateMandatory
                        // call fetches again.
                        initialized.set(true)
                    }
                    return@map success
                }
    }

    private fun initData() {
        val jsonVersions = remoteConfigService.string(MANDATORY_APP_UPDATE_VERSIONS)
        val message = remoteConfigService.string(MANDATORY_APP_UPDATE_MESSAGE)
        // A JSON array such as ["1.2.0","1.3.1"] becomes two versions; Gson returns null for an
        // empty string, which orEmpty turns into an empty list.
        val versionsAsArray = gson.fromJson(jsonVersions, Array<String>::class.java)
        val versions = versionsAsArray?.toList().orEmpty()
        val newLegal = remoteConfigService.string(USE_NEW_LEGAL_PAGES)

        // Appends rather than replaces; a duplicate entry would not change the contains check.
        mandatoryAppUpdateVersions.addAll(versions)
        mandatoryAppUpdateMessage = message
        // Only "true", in any letter case, gives true; every other string gives false.
        useNewLegal = newLegal.toBoolean()
        Timber.v("versions after fetch=$mandatoryAppUpdateVersions")
        Timber.v("update message=$mandatoryAppUpdateMessage")
    }

    fun appUpdateMandatory(): Single<Boolean> {
        return if (initialized.get()) {
            Single.just(appVersionPresent())
        } else {
            // If the fetch succeeds and the list holds the current version name, this emits true;
            // if the fetch fails, the list stays empty and it emits false.
            fetch().map { appVersionPresent() }
        }
    }

    fun appUpdateMessage(): Single<String> {
        // The field is read now, not when the Single is subscribed.
        return Single.just(mandatoryAppUpdateMessage)
    }

    fun useNewLegal(): Single<Boolean> {
        return Single.just(useNewLegal)
    }
}
