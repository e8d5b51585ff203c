/*
 * Text view that shows the given text in its normal color, or a placeholder in a lighter color
 * when the text is null or empty. The placeholder is the caller's default text if it is non-empty,
 * otherwise the nullableText attribute, otherwise no_data.
 */
package com.garsatro.pocketfleet.v1.ui

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import com.garsatro.pocketfleet.R

class NullableTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    /**
     * Holds a color resource id, not a color value; it is passed with the context to
     * ColorUtils.getColorCompat on each call.
     */
    var originalTextColor: Int = R.color.color_gray_darkest
    private var nullableText = R.string.no_data
    private var nullableTextColor = R.color.color_gray_light

    fun setTextOrDefault(text: CharSequence?, @StringRes defaultText: Int) {
        setTextOrDefault(text, getString(defaultText))
    }

    fun setTextOrDefault(text: CharSequence?, defaultText: CharSequence? = null) {
        if (text.isNullOrEmpty()) {
            if (defaultText.isNullOrEmpty()) setText(nullableText) else setText(defaultText)
            setTextColor(ColorUtils.getColorCompat(context, nullableTextColor))
        } else {
            setText(text)
            setTextColor(ColorUtils.getColorCompat(context, originalTextColor))
        }
    }

    /**
     * Only the placeholder string is read from XML; both colors keep their defaults.
     */
    init {
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.NullableTextView, 0, 0)
        try {
            nullableText = attributes.getResourceId(R.styleable.NullableTextView_nullableText, R.string.no_data)
        } finally {
            attributes.recycle()
        }
    }
}
