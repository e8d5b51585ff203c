/*
 * Builds and launches a mail chooser for sending app feedback. open first resolves the recipient
 * through getFeedbackEmail, which awaits the country-code use case. It then wraps a mailto URI in
 * a SENDTO intent built by intent and shows that in a chooser. The subject is always the app
 * version name. When prefilling is requested, the body comes from emailBody, which joins localized
 * prompt strings with account, device, network, build and latest fleet polling details. Because
 * getFeedbackEmail suspends, open must run in a coroutine.
 */
package com.garsatro.pocketfleet.v1.feedback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.assets.FleetDataRepository
import com.garsatro.pocketfleet.v1.legal.GetCountryCodeUseCase
import com.garsatro.pocketfleet.v1.main.MainAppService
import com.garsatro.pocketfleet.v1.user.GetUserUseCase
import com.garsatro.pocketfleet.v1.util.BuildInfo
import com.garsatro.pocketfleet.v1.util.LocaleHelper
import com.garsatro.pocketfleet.v1.util.Resource

class FeedbackEmailIntent(
    private val networkHelper: MainAppService,
    private val assetsRepository: FleetDataRepository,
    private val getUserUseCase: GetUserUseCase,
    private val getCountryCodeUseCase: GetCountryCodeUseCase
) {

    /**
     * User, network and repository state are read each time this runs, so the diagnostics match
     * the moment the intent is built; a missing user shows the account as "null".
     */
    private fun emailBody(context: Context): String {
        val deviceInfo = DeviceInfo.default()
        return """
        ${context.getString(R.string.continuous_improvement)}

        ${context.getString(R.string.potential_improvements)}

        ______

        ${context.getString(R.string.errors_found)}

        ______

        ${context.getString(R.string.like_this_a_lot)}

        ______


        ${context.getString(R.string.feedback_device_info)}
        Account: ${getUserUseCase.execute()?.email}
        Operating System version:  ${deviceInfo.androidVersion}
        Manufacturer: ${deviceInfo.manufacturer}
        Device type: ${deviceInfo.type}
        Internet connection: ${networkHelper.networkType()}
        App version: ${BuildInfo.versionName()} (${BuildInfo.versionCode()})
        API response: ${assetsRepository.getLatestFleetDataPollingResult()}
    """.trimIndent()
    }

    // Latin American countries get a separate feedback address.
    suspend fun getFeedbackEmail(): String {
        // Any result other than Success, such as a failed lookup, falls back to the default
        // address.
        return when (val countryCodeResult = getCountryCodeUseCase.execute()) {
            is Resource.Success -> if (LocaleHelper.isLatam(countryCodeResult.value)) {
                FEEDBACK_EMAIL_LATAM
            } else {
                FEEDBACK_EMAIL
            }
            else -> FEEDBACK_EMAIL
        }
    }

    // region Intents to provide feedback per email.
    fun intent(uri: Uri?, context: Context, isPrefilled: Boolean): Intent {
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        intent.putExtra(Intent.EXTRA_SUBJECT, BuildInfo.versionName())
        // Without prefill, only the subject is set and the user writes the body.
        if (isPrefilled) {
            intent.putExtra(Intent.EXTRA_TEXT, emailBody(context))
        }
        return intent
    }

    suspend fun open(activity: Activity,  isPrefilled: Boolean = true) {
        val feedbackEmail = getFeedbackEmail()
        val intent = Intent.createChooser(
            intent(Uri.fromParts("mailto", feedbackEmail, null), activity, isPrefilled),
            activity.getString(R.string.feedback_action_title)
        )
        activity.startActivity(intent)
    }

    companion object {
        val FEEDBACK_EMAIL = "feedback@sample-app.example"
        val FEEDBACK_EMAIL_LATAM = "br-feedback@sample-app.example"
    }
    // endregion
}
