/*
 * Inflates an info screen with an image, a message and a button, and fills them from XML
 * attributes. After the first layout it hides the image if the content does not fit. The button
 * stays invisible unless a button text attribute is set, and setAction wires its debounced click.
 * The layout listener removes itself after one pass.
 */
package com.garsatro.pocketfleet.v1.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.garsatro.pocketfleet.R
import kotlinx.android.synthetic.main.info_view.view.*

class InfoView : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        inflate(context, R.layout.info_view, this)
        context.obtainStyledAttributes(attrs, R.styleable.InfoView).apply {
            if (hasValue(R.styleable.InfoView_info_screen_message)) {
                info_screen_message.text = getString(R.styleable.InfoView_info_screen_message)
            }
            if (hasValue(R.styleable.InfoView_info_screen_image)) {
                info_screen_image.setImageResource(getResourceId(R.styleable.InfoView_info_screen_image, 0))
            }
            if (hasValue(R.styleable.InfoView_info_button_text)) {
                info_screen_button.text = getString(R.styleable.InfoView_info_button_text)
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                info_screen_button.visibility = View.INVISIBLE
            }
            recycle()
        }
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun setAction(action: () -> Unit) {
        info_screen_button.setDebounceClickListener {
            action()
        }
    }

    private inner class InfoViewLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // A zero height means there is no real layout yet, so the listener is removed without
            // adjusting anything.
            if (height == 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                return
            }

            val contentHeight: Int = info_screen_image.height + info_screen_button.height + info_screen_message.height
            // The message's top margin serves as padding, counted once above and once below. For
            // example, an image of 300, a button of 50 and a message of 100 with a margin of 40
            // need 530. A 500-pixel view therefore drops the image and sets the button's top
            // margin to 20, half the margin.
            with((info_screen_message.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin ?: 0) {
                if (contentHeight + (this * 2) > height) {
                    // make the image GONE if content+padding is > height
                    info_screen_image.visibility = View.GONE
                    (info_screen_button.layoutParams as? ConstraintLayout.LayoutParams)?.apply { topMargin = (0.25 * this@with * 2).toInt() }
                }
            }
            viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }


    private val layoutListener = InfoViewLayoutListener()
}
