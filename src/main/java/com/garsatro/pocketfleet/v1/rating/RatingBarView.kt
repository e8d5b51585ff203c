/*
 * Shows a five-star rating control from an inflated layout and reads or sets its value by scanning
 * the five star buttons. setRating checks the leading stars and wires each star's click back to
 * setRating, while rating counts the selected stars.
 */
package com.garsatro.pocketfleet.v1.rating

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.ui.CheckableImageButton
import com.garsatro.pocketfleet.v1.ui.setDebounceClickListener

class RatingBarView : ConstraintLayout {
  /**
   * The shorter constructors delegate to the three-argument one, so the layout is inflated once.
   */
  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  ) {
    initView()
  }

  private fun initView() {
    View.inflate(context, R.layout.rating_bar, this)
  }

  /**
   * Counts selected stars, whatever their positions.
   */
  public fun rating(): Int {
    return listOf<CheckableImageButton>(
      findViewById(ViewIds.rating_star_1),
      findViewById(ViewIds.rating_star_2),
      findViewById(ViewIds.rating_star_3),
      findViewById(ViewIds.rating_star_4),
      findViewById(ViewIds.rating_star_5)
    )
      .map { it.isSelected }
      .filter { it }
      .count()
  }

  /**
   * Checks each star whose index is below rating: 3 checks stars 1 to 3, 0 clears all, and values
   * above 5 check all.
   */
  internal fun setRating(rating: Int) {
    listOf<CheckableImageButton>(
      findViewById(ViewIds.rating_star_1),
      findViewById(ViewIds.rating_star_2),
      findViewById(ViewIds.rating_star_3),
      findViewById(ViewIds.rating_star_4),
      findViewById(ViewIds.rating_star_5)
    )
      .forEachIndexed { index, it ->
        it.setCheckedProgrammatically(index < rating)
        // Tapping the star at index 2 calls setRating(3), which sets every listener again.
        it.setDebounceClickListener { setRating(index+1)}
      }
  }
}
