/*
 * Image button that keeps its checked state as the view's selected state. A click toggles it and
 * notifies an optional listener. The state survives save and restore through a Bundle.
 */
package com.garsatro.pocketfleet.v1.ui

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageButton

class CheckableImageButton : AppCompatImageButton, Checkable {

    private var listener: ((CheckableImageButton, Boolean) -> Unit)? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        isClickable = true
        isFocusable = true
    }

    override fun isChecked(): Boolean {
        return isSelected
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only a Bundle made by onSaveInstanceState is unpacked; any other state goes straight to
        // the superclass.
        if (state is Bundle) {
            val superState = state.getParcelable<Parcelable>("super_state")
            isSelected = state.getBoolean("selected")
            super.onRestoreInstanceState(superState)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putParcelable("super_state", super.onSaveInstanceState())
        bundle.putBoolean("selected", isSelected)
        return bundle
    }

    /**
     * Toggling runs before super.performClick, so click listeners already see the new checked
     * state.
     */
    override fun performClick(): Boolean {
        toggle()
        return super.performClick()
    }

    override fun setChecked(checked: Boolean) {
        isSelected = checked
        listener?.invoke(this, isSelected)
    }

    /**
     * Changes the state without invoking the listener, unlike setChecked.
     */
    fun setCheckedProgrammatically(checked: Boolean) {
        isSelected = checked
    }

    fun setOnCheckedChangeListener(onCheckChanged: (CheckableImageButton, Boolean) -> Unit) {
        listener = onCheckChanged
    }

    /**
     * Goes through setChecked, so a user toggle always notifies the listener.
     */
    override fun toggle() {
        isChecked = !isChecked
    }
}
