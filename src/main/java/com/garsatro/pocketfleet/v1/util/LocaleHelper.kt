package com.garsatro.pocketfleet.v1.util

import java.util.Locale

/**
 * Picks the language the backend and the legal pages are asked for. The languages offered are
 * this file's assumption (no list of them ships with the app); any other language falls back to
 * English.
 */
class LocaleHelper {

    /** The device language if the API serves it, else "en". */
    fun getSupportedApiLanguage(): String = supported(Locale.getDefault())

    /** The locale segment of the older legal URLs: Latin America has Portuguese, Spanish and English pages. */
    fun getSupportedLegalLocale(isLatam: Boolean, locale: Locale): String =
        if (isLatam) locale.language.takeIf { it in LATAM_LANGUAGES } ?: ENGLISH else supported(locale)

    /** The locale segment of the newer legal URLs. */
    fun getNewSupportedLegalLocale(locale: Locale): String = supported(locale)

    /**
     * Only the language is compared, not the country. So pt-BR and pt-PT both give "pt", and zh-CN
     * gives "en".
     */
    private fun supported(locale: Locale) = locale.language.takeIf { it in SUPPORTED_LANGUAGES } ?: ENGLISH

    companion object {
        private const val ENGLISH = "en"
        private val SUPPORTED_LANGUAGES = setOf("en", "de", "fr", "it", "es", "nl", "pl", "pt")
        /**
         * In Latin America, es-MX gives "es", while de-DE gives "en" even though "de" is supported
         * elsewhere.
         */
        private val LATAM_LANGUAGES = setOf("en", "es", "pt")
        /**
         * These are uppercase two-letter codes. isLatam uppercases with Locale.ROOT, so "br"
         * matches and a Turkish default locale cannot alter letters.
         */
        private val LATAM_COUNTRIES = setOf(
            "AR", "BO", "BR", "CL", "CO", "CR", "CU", "DO", "EC", "GT", "HN",
            "MX", "NI", "PA", "PE", "PR", "PY", "SV", "UY", "VE"
        )

        /** True for an ISO 3166 code of a Latin American country, in any case. */
        fun isLatam(countryCode: String): Boolean = countryCode.uppercase(Locale.ROOT) in LATAM_COUNTRIES
    }
}
