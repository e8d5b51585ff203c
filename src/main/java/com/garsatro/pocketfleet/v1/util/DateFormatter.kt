/*
 * Formats and parses dates for display and for data exchange. Display text comes from the locale's
 * short date and time patterns, which regexes reshape to drop the year, force 24-hour time and
 * remove am/pm markers. The getFormattedDate overloads wrap this and return the raw input when
 * anything throws. Other helpers render minute and millisecond durations as text and convert dates
 * to and from fixed ISO-style strings. No formatter is kept in a field; each one is created per
 * call.
 */
package com.garsatro.pocketfleet.v1.util

import android.os.Build
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import timber.log.Timber

object DateFormatter {

    /**
     * Z writes a numeric offset such as +0200.
     */
    private const val defaultTimeStampFormatString = "yyyy-MM-dd'T'HH:mm:ssZ"
    /**
     * The quoted 'Z' is a literal character, not an offset.
     */
    private const val isoInstantFormatString = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    private const val remainingTimeFormatString = "%02d:%02d"
    const val timeFormatString = "H:mm"

    /**
     * SimpleDateFormat is not thread-safe, so a new instance is built on every call.
     */
    internal fun dateTimeFormat() =
        SimpleDateFormat(defaultTimeStampFormatString, Locale.getDefault()).apply {
        timeZone = TimeZone.getDefault()
    }

    private fun formatDate(date: Date, locale: Locale = getDefaultFormatLocale(), timeZone: TimeZone = TimeZone.getDefault()): String {
        // Example: a short date pattern "dd.MM.yy" becomes "dd.MM." for German, and a time pattern
        // "h:mm a" becomes "H:mm", so the result is "dd.MM. H:mm".
        val dateTimePattern = "${getLocalizedDatePattern(locale)} ${getLocalizedTimePattern(locale)}"

        return SimpleDateFormat(dateTimePattern, locale).apply {
            this.timeZone = timeZone
        }.format(date)
    }

    fun getFormattedDate(timestamp: Date, formatLocale: Locale = getDefaultFormatLocale(), timeZone: TimeZone = TimeZone.getDefault()): String =
        try {
            formatDate(timestamp, formatLocale, timeZone)
        } catch (e: Exception) {
            Timber.e(e, "Error while parsing date: $timestamp")
            timestamp.toString()
    }

    /**
     * SimpleDateFormat throws ParseException when the start of the string doesn't match.
     */
    internal fun parse(dateStr: String): Date? = dateTimeFormat().parse(dateStr)

    fun getFormattedDate(timestampString: String, formatLocale: Locale = getDefaultFormatLocale(), timeZone: TimeZone = TimeZone.getDefault()): String =
        try {
            // A null result is turned into an exception, so both failure paths reach the catch and
            // return the input unchanged.
            parse(timestampString)?.let { formatDate(it, formatLocale, timeZone) } ?: throw IllegalArgumentException()
        } catch (e: Exception) {
            Timber.e(e, "Error while parsing date: $timestampString")
            timestampString
        }

    /**
     * The input is minutes. For example, 125 gives "2:05 h".
     */
    fun formatDuration(duration: Int?): String? {
        if (duration == null) return null

        val m = duration % 60
        val h = duration / 60

        return String.format("%d:%02d h", h, m)
    }

    /**
     * For example, 75 gives "01:15".
     */
    fun formatMinutes(minutes: Int): String? {
        val m = minutes % 60
        val h = minutes / 60

        return String.format("%02d:%02d", h, m)
    }

    /**
     * The input is milliseconds. For example, 3723000 gives "1 h 2 min 3 s". Hours wrap at 24, so
     * 25 hours gives "1 h". Zero gives an empty string.
     */
    fun formatHoursMinutesSecondsDuration(duration: Long?): String? {
        if (duration == null) return null

        return if (duration < 0) {
            null
        } else {
            val seconds = (duration / 1000).toInt() % 60
            val minutes = ((duration / (1000 * 60)) % 60).toInt()
            val hours = ((duration / (1000 * 60 * 60)) % 24).toInt()

            val sb = StringBuffer()
            if (hours > 0) {
                sb.append(hours)
                sb.append(" h")
            }
            if (minutes >0) {
                sb.append(" ")
                sb.append(minutes)
                sb.append(" min")
            }
            if (seconds >0) {
                sb.append(" ")
                sb.append(seconds)
                sb.append(" s")
            }
            // Trimming removes the leading space left when hours or minutes are zero.
            sb.toString().trim().replace("  ", " ")
        }
    }

    /**
     * The literal Z is not read, so the text is interpreted in the given timeZone. Text that does
     * not match throws ParseException.
     */
    fun fromIsoInstant(dateStr: String, timeZone: TimeZone = TimeZone.getTimeZone("UTC")): Date {
        val sdf = SimpleDateFormat(isoInstantFormatString, Locale.getDefault()).apply { this.timeZone = timeZone }
        return sdf.parse(dateStr) ?: throw IllegalArgumentException()
    }

    fun toIsoInstant(date: Date, timeZone: TimeZone = TimeZone.getTimeZone("UTC")): String {
        // The 'Z' is always written, even when a timeZone other than UTC is passed.
        val sdf = SimpleDateFormat(isoInstantFormatString, Locale.US).apply { this.timeZone = timeZone }
        return sdf.format(date)
    }

    fun toISO8601(date: Date, timeZone: TimeZone = TimeZone.getDefault()): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US).apply { this.timeZone = timeZone }
        return sdf.format(date)
    }

    fun toDateFormatShort(date: Date, includeDay: Boolean = true, locale: Locale = getDefaultFormatLocale()): String =
        if (includeDay)
            DateFormat.getDateInstance(DateFormat.SHORT, locale).format(date)
        else {
            // The regex removes day fields and one following separator: "M/d/yy" becomes "M/yy".
            val pattern = (DateFormat.getDateInstance(DateFormat.SHORT, locale) as SimpleDateFormat).toPattern().replace("""[Dd]+\W?""".toRegex(), "")
            SimpleDateFormat(pattern, locale).format(date)
        }

    /**
     * Locale.Category.FORMAT requires API 24.
     */
    internal fun getDefaultFormatLocale(): Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Locale.getDefault(Locale.Category.FORMAT)
    } else {
        Locale.getDefault()
    }

    private fun getLocalizedDatePattern(locale: Locale): String {
        val datePattern = (DateFormat.getDateInstance(DateFormat.SHORT, locale) as SimpleDateFormat).toPattern()
        // German day-month dates end with a period, so one is appended after the year is stripped.
        val periodPostfix = if (locale.language == Locale.GERMAN.language) """.""" else ""
        return datePattern.replace("""\W?[Yy]+\W?""".toRegex(), "") + periodPostfix
    }

    private fun getLocalizedTimePattern(locale: Locale): String {
        val timePattern = (DateFormat.getTimeInstance(DateFormat.SHORT, locale) as SimpleDateFormat).toPattern()
        // Turning every h into H forces 24-hour hours; "hh" becomes "HH".
        val timePattern24h = timePattern.replace("h", "H")
        // This removes the am/pm marker along with one adjacent non-word character on each side.
        return timePattern24h.replace("""\W?[a]+\W?""".toRegex(), "")
    }
}
