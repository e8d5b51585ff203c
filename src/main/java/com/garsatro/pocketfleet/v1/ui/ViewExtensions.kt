package com.garsatro.pocketfleet.v1.ui

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.garsatro.pocketfleet.R

fun View.getString(@StringRes resId: Int) = context.getString(resId)

fun View.getString(@StringRes resId: Int, vararg formatArgs: Any) = context.getString(resId, *formatArgs)

/**
 * Like [View.setOnClickListener] just adds
 * the feature of registering user action only once.
 */
fun View.setDebounceClickListener(onClickListener: (View) -> Unit) {
    // Every click goes through DebouncedClickListener before reaching onClickListener.
    setOnClickListener(
        DebouncedClickListener { onClickListener(it) }
    )
}

/**
 * Changes the height of the view.
 *
 * @param height The value used.
 */
fun View.setLayoutHeight(height: Int) {
    val layoutParams = layoutParams
    // Throws if the view has no layout params yet, for example before it is added to a parent.
    layoutParams.height = height
    setLayoutParams(layoutParams)
}

fun View.slideDown() {
    // Moves the view down by its own height, so it must be laid out first or height is 0.
    animate().translationY(height.toFloat())
}

fun View.slideUp(translationY: Float = 0f) {
    animate().translationY(translationY)
}

/**
 * @param durationMilli The duration of the hint to be visible.
 * @param actionStringResId A string resource that describes what happens after pressing the button that
 *                          triggers the action.
 * @param onAction The action code that will get executed after pressing the action button.
 * @param action1Icon ID of a Drawable resource used in the action button.
 *
 * @return The [Snackbar] instance which belongs to the view that the method got called from.
 *
 * @see snack
 */
fun View.snack(
    @StringRes text1ResId: Int,
    durationMilli: Int = Snackbar.LENGTH_INDEFINITE,
    @StringRes actionStringResId: Int = R.string.ok,
    onAction: () -> Unit = {},
    @DrawableRes action1Icon: Int = -1
): Snackbar {
    val text = getString(text1ResId)
    // Resolves the string resource and delegates, so both overloads style the snackbar alike.
    return snack(text, durationMilli, actionStringResId, onAction, action1Icon)
}

fun View.toast(@StringRes textResId: Int, longDuration: Boolean = false): Toast {
    return Toast.makeText(
        context,
        textResId,
        if (longDuration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
    ).also {
        it.show()
    }
}

/**
 * Immediately updates the visibility based, on the payload given to the function.
 */
fun View.visibleOrGone(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

/**
 * Immediately updates the visibility based, on the payload given to the function.
 */
fun View.visibleOrInvisible(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.INVISIBLE
}

/**
 * @param duration The duration of the hint to be visible.
 * @param actionResId A string resource that describes what happens after pressing the button that
 *                    triggers the action.
 * @param onAction The action code that will get executed after pressing the action button.
 * @param actionDrawable ID of a Drawable resource used in the action button.
 *
 * @return The [Snackbar] instance which belongs to the view that the method got called from.
 *
 * @see snack
 */
fun View.snack(
    text: String,
    duration: Int = Snackbar.LENGTH_INDEFINITE,
    @StringRes actionResId: Int = R.string.ok,
    onAction: () -> Unit = {},
    @DrawableRes actionDrawable: Int = -1
): Snackbar {
    // The default LENGTH_INDEFINITE keeps the snackbar until dismissed or the action is pressed.
    val snack = Snackbar.make(this, text, duration)
    val whiteColor = ContextCompat.getColor(snack.context, R.color.color_white)

    snack.view.setBackgroundColor(ContextCompat.getColor(snack.context, R.color.color_primary))
    val textView = snack.view.findViewById<TextView>(R.id.snackbar_text)
    textView.setTextColor(whiteColor)

    // -1 means no drawable given; then the standard action button with actionResId is used.
    if (actionDrawable != -1) {
        // The text view with the drawable icon acts as the action
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, actionDrawable, 0)
        textView.setDebounceClickListener {
            // Dismissed by hand because a click on the text view does not close the snackbar as
            // the action button does.
            snack.dismiss()
            onAction()
        }
    } else {
        snack.setActionTextColor(whiteColor)
        // The built-in action dismisses the snackbar itself, so only onAction is called here.
        snack.setAction(actionResId) {
            onAction()
        }
    }

    snack.show()
    return snack
}
