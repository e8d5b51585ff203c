/*
 * Builds the list of legal entries shown to the user from the account's country code. The country
 * code comes from GetCountryCodeUseCase and is classed as Latin American or not by LocaleHelper. A
 * flag chooses between two link formats with different hosts and endpoint names. Both lists end
 * with the same entry for the bundled open-source licenses file.
 */
package com.garsatro.pocketfleet.v1.legal

import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.util.LocaleHelper
import com.garsatro.pocketfleet.v1.util.Resource
import java.util.Locale

class GetLegalLinksUseCase(
    private val getCountryCodeUseCase: GetCountryCodeUseCase,
    private val appLocale: Locale = Locale.getDefault()
) {

    private val localeHelper = LocaleHelper()

    suspend fun getLegalLinksByCountry(useNewLegal: Boolean): Resource<List<LegalEntry>> {
        // Failures pass through unchanged, and any other Resource subtype is turned into a
        // Failure.
        return when (val countryCodeResource = getCountryCodeUseCase.execute()) {
            is Resource.Success -> Resource.Success(
                onSuccess(countryCodeResource.value, useNewLegal)
            )
            is Resource.Failure -> Resource.Failure(countryCodeResource.error)
            else -> Resource.Failure(IllegalStateException("Error checking country code"))
        }
    }

    private fun onSuccess(
        countryCode: String,
        useNewLegal: Boolean
        ): List<LegalEntry> = if (useNewLegal)
            newEntries(LocaleHelper.isLatam(countryCode))
        else
            entries(LocaleHelper.isLatam(countryCode))

    private fun entries(isLatam: Boolean): MutableList<LegalEntry> {
        // mapOf keeps insertion order, so the entries come out as imprint, terms and privacy in
        // that order.
        val baseEntries = mapOf(
            R.string.imprint to "imprint",
            R.string.terms_conditions to "terms_conditions",
            R.string.privacy_policy to "privacypolicy"
        )
        // Always yields four entries, with the licenses entry last. That entry points to a local
        // asset, not to a remote page.
        return baseEntries.map { (textId, urlName) ->
            LegalEntry(
                textId,
                link(urlName, isLatam)
            )
        }.toMutableList().apply { add(
            LegalEntry(
                R.string.licenses,
                "file:///android_asset/open_source_licenses.html"
            )
        ) }
    }

    private fun newEntries(isLatam: Boolean): MutableList<LegalEntry> {
        // Same labels as entries, but with hyphenated endpoint names that match the new link
        // format.
        val baseEntries = mapOf(
            R.string.imprint to "imprint",
            R.string.terms_conditions to "terms-and-conditions",
            R.string.privacy_policy to "privacy-policy"
        )
        return baseEntries.map { (textId, urlName) ->
            LegalEntry(
                textId,
                newLink(urlName, isLatam)
            )
        }.toMutableList().apply { add(
            LegalEntry(
                R.string.licenses,
                "file:///android_asset/open_source_licenses.html"
            )
        ) }
    }

    /**
     * Builds the address from a region segment picked by isLatam, a locale segment from
     * LocaleHelper and the endpoint with a .html suffix. For example, endpoint imprint with
     * isLatam false gives the non-Latin-American region, then the locale, then imprint.html.
     */
    private fun link(
        endpoint: String,
        isLatam: Boolean
    ) = "https://legal.example/content/apps/pocketfleet/${if (isLatam) "brazil" else "europe"}/" +
            "${localeHelper.getSupportedLegalLocale(isLatam, appLocale)}/" +
            "$endpoint.html"

    private fun newLink(
        endpoint: String,
        isLatam: Boolean
    ): String {
        val locale = localeHelper.getNewSupportedLegalLocale(appLocale)
        // Latin American links use a separate host with no locale segment. All other links put the
        // locale right after the host. Both forms add the same query parameter.
        return if (isLatam) {
            "https://americas.legal.example/app-content/pocketfleet/$endpoint?noCookie=1"
        } else {
            "https://legal.example/${locale}/app-content/pocketfleet/$endpoint?noCookie=1"
        }
    }

}
