package com.garsatro.pocketfleet.v1.map

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.DisplayMetrics
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.here.android.mpa.common.Image
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ColorPalette
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.model.VehicleCategory
import com.garsatro.pocketfleet.v1.ui.DimensionUtils
import com.garsatro.pocketfleet.v1.util.KeyboardUtils
import kotlin.math.roundToInt

object MapMarkerBitmaps {
    // Shared bitmaps that are used instead of new ones when they have been set
    var globalCaret: Bitmap? = null
    var globalCircle: Bitmap? = null
    var globalMiniMarkerBackground: Bitmap? = null

    /**
     * Create assets marker bitmaps that is not shared between markers.
     *
     * @param resources        [Resources] object
     * @param name             the name of the assets to be used in the marker
     * @param vehicle          the assets with details about the assets being marked
     * @param showReverseTheme show marker with reversed theme (i.e. white bg with a dark border)
     *
     * @return a [Bitmap] instance reflective of the assets being marked
     */
    fun createMarker(
        resources: Resources,
        name: String,
        vehicle: Vehicle,
        showReverseTheme: Boolean = false
    ): Bitmap {
      val displayName = KeyboardUtils.truncateText(name) ?: ""
      val numberOfWarnings = vehicle.vehicleState?.numberOfWarnings() ?: 0
      val numberOfExceptions = vehicle.vehicleState?.numberOfExceptions() ?: 0
      val isMoving = vehicle.vehicleState?.isMoving() ?: false

      // Scale comes from the system screen's xdpi rather than the resources' density, so sizes follow
      // physical dpi. Example: xdpi 320 gives 320 / 160 = 2.
      val density = 1f * (Resources.getSystem().displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)
      val textSize = 13f * density
      val iconSize = (32 * density).roundToInt()

      val pictureBitmap = convertToBitmap(resources, R.drawable.map_marker_direction, iconSize, iconSize)
      val vehicleIcon = vehicleCategoryIcon(vehicle.category, resources, density, showReverseTheme)

      //caret static bitmap
      var smallCaret = globalCaret
      // The shared bitmap is used when set; otherwise a fresh one is built here on every call and is
      // not stored back.
      if (smallCaret == null) {
        smallCaret = convertToBitmap(
            resources,
            R.drawable.map_marker_caret,
            (20 * density).roundToInt(), (20 * density).roundToInt()
        )
      }

      //circle static bitmap
      var circleBitmap = globalCircle
      if (circleBitmap == null) {
        circleBitmap = convertToBitmap(
            resources,
            R.drawable.map_marker_circle,
            (8 * density).roundToInt(), (8 * density).roundToInt()
        )
      }

      //not cached. Just used here only
      val warningBitmap =
        createNotifications(resources, numberOfWarnings, density, textSize, R.drawable.warning)
      val exceptionBitmap =
        createNotifications(resources, numberOfExceptions, density, textSize, R.drawable.exception)

      val warningExceptionOffset = (warningBitmap?.width ?: 0) + (exceptionBitmap?.width ?: 0)

      val bounds = Rect()
      val paint = Paint(Paint.ANTI_ALIAS_FLAG)
      paint.textSize = textSize
      paint.color = if (showReverseTheme) Color.BLACK else Color.WHITE
      paint.textAlign = Paint.Align.LEFT
      paint.getTextBounds(displayName, 0, displayName.length, bounds)
      // Vertical shift that roughly centres the label in the icon-height box, raised by 2 * density.
      // Example: density 2, iconSize 64, text height 18 gives (64 - 18) / 2 - 4 = 19.
      val textYOffset = (iconSize - bounds.height()) / 2 - 2f * density
      val textYPosition = (-paint.ascent() + textYOffset).roundToInt().toFloat()

      val directionIconAllowance = if (isMoving) pictureBitmap.width else 0

      // Units of 5 * density, each widening the marker: a base of 3, plus 1 when any badge is shown,
      // plus 1 when both badge kinds are shown or the vehicle is stationary with no badges, plus 1
      // when moving. Example: moving with only warnings gives 3 + 1 + 0 + 1 = 5, so 25 * density of
      // extra width.
      var offSet = 2 + (if (numberOfWarnings > 0 || numberOfExceptions > 0) 1 else 0) + (if (numberOfWarnings > 0 && numberOfExceptions > 0 || numberOfWarnings == 0 && numberOfExceptions == 0 && !isMoving) 1 else 0) + (if (isMoving) 1 else 0) + 1

      val vIconOffSet = 5 * offSet * density

      val offSetPadding = 5 * density

      val imageWidth =
        vehicleIcon.width + directionIconAllowance + bounds.width() + warningExceptionOffset + vIconOffSet.toInt()
      val bitmap = Bitmap.createBitmap(
          imageWidth,
          smallCaret.height / 2 + iconSize + circleBitmap.height + 10,
          Bitmap.Config.ARGB_8888
      )
      val canvas = Canvas(bitmap)

      val rad = if (isMoving) 16f * density else 2f * density

      val startPoint = imageWidth / 2
      canvas.drawBitmap(
          circleBitmap,
          (startPoint - circleBitmap.width / 2).toFloat(),
          (iconSize + circleBitmap.height + 10).toFloat(),
          null
      )
      canvas.drawBitmap(
          smallCaret,
          (startPoint - smallCaret.width / 2).toFloat(),
          (iconSize - smallCaret.height / 2).toFloat(),
          null
      )

      val strokeWidth = if (showReverseTheme) DimensionUtils.dpToPx(2).toFloat() else 0f
      val halfStrokeWidth = .5f * strokeWidth
      val roundRect = RectF(
          halfStrokeWidth,
          0 + 0.5f - strokeWidth,
          (imageWidth - strokeWidth),
          (iconSize.toFloat() - strokeWidth)
      )
      val black = Paint(Paint.ANTI_ALIAS_FLAG)
      black.color = if (showReverseTheme) Color.WHITE else Color.parseColor(ColorPalette.COLOR_GRAY_DARKEST)
      canvas.drawRoundRect(roundRect, rad, rad, black)

      // The outline is inset by half the stroke so the whole stroke stays inside the bitmap.
      if (showReverseTheme) {
        val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = Color.parseColor(ColorPalette.COLOR_GRAY_DARKEST)
        strokePaint.strokeWidth = strokeWidth

        canvas.drawRoundRect(
            halfStrokeWidth,
            halfStrokeWidth,
            (imageWidth - halfStrokeWidth),
            (iconSize.toFloat() - halfStrokeWidth),
            rad, rad, strokePaint
        )
      }

      // Rotation pivots on the direction icon's own centre, so it turns in place at the left edge,
      // inside the width kept for it.
      if (isMoving) {
        val matrix = Matrix()
        matrix.setRotate(
            vehicle.vehicleState?.bearing?.toFloat() ?: 0f,
            pictureBitmap.width / 2f, pictureBitmap.height / 2f
        )
        canvas.drawBitmap(pictureBitmap, matrix, null)
      }

      var xPosOffset = directionIconAllowance + offSetPadding
      canvas.drawBitmap(vehicleIcon, xPosOffset, 6 * density, null)
      xPosOffset += (vehicleIcon.width + offSetPadding)
      canvas.drawText(displayName, xPosOffset, textYPosition, paint)

      xPosOffset += (bounds.width() + offSetPadding)
      // Exceptions are drawn before warnings; padding after the exception badge is added only when
      // that badge exists.
      exceptionBitmap?.let { canvas.drawBitmap(exceptionBitmap, xPosOffset, 10f, null) }
      xPosOffset += (exceptionBitmap?.width ?: 0)
      if (numberOfExceptions > 0) xPosOffset += offSetPadding
      warningBitmap?.let { canvas.drawBitmap(warningBitmap, xPosOffset, 10f, null) }
      return bitmap
    }

    fun vehicleMarkerImage(
        resources: Resources,
        name: String,
        vehicle: Vehicle,
        isSelected: Boolean
    ): Image {
      val image = Image()
      image.setBitmap(createMarker(resources, name, vehicle, isSelected))
      return image
    }

    /**
     * Create vehicles marker bitmap that could be reused for different markers
     *
     * @param resources       the resources via [Context], [Fragment] or [Activity]
     * @param id              the [DrawableRes] Id to be converted to [Bitmap] instance
     * @param isFromUserClick boolean flag to know if marker was clicked
     *
     * @return a [Bitmap] instance of assets marker
     */
    fun createMiniMapMarker(
        resources: Resources,
        @DrawableRes id: Int,
        isFromUserClick: Boolean = false
    ): Bitmap {
      val pixelBase = DimensionUtils.dpToPx(1)
      val imageWidth = 33 * pixelBase
      val imageHeight = 50 * pixelBase

      val backGround = convertToBitmap(
          resources,
          if (isFromUserClick) R.drawable.ic_mapmarker_single_active else R.drawable.ic_mapmarker_single_inactive,
          imageWidth, imageHeight
      )
      val smallIcon = convertToBitmap(
          resources,
          id,
          pixelBase * 20, pixelBase * 20
      )
      // When a shared background is set it is drawn into directly, so every marker returned shares
      // that one bitmap and the latest drawing shows on all of them.
      val bitmap = globalMiniMarkerBackground ?: Bitmap.createBitmap(
          imageWidth,
          imageHeight, Bitmap.Config.ARGB_8888
      )
      val canvas = Canvas(bitmap)
      canvas.drawBitmap(backGround, 0f, 0f, null)
      canvas.drawBitmap(smallIcon, (imageWidth / 2f - smallIcon.width / 2f), (6 * pixelBase).toFloat(), null)
      return bitmap
    }

    /**
     * Create notification badge bitmaps
     *
     * @param resources          the resources via [Context], [Fragment] or [Activity]
     * @param count              the number to be shown on the badge
     * @param density            the resource density
     * @param textSize           the text size
     * @param resourceId         the icon to be used
     *
     * @return a [Bitmap] instance of assets notifications, or null when the number is not positive
     */
    private fun createNotifications(
        resources: Resources,
        count: Int,
        density: Float,
        textSize: Float,
        @DrawableRes resourceId: Int
    ): Bitmap? {
      var bitmap: Bitmap? = null
      // Returns null for zero or negative counts so callers can treat a missing badge as zero width.
      if (count > 0) {
        val rectSize = 24 * density
        bitmap = convertToBitmap(resources, resourceId, rectSize.roundToInt(), rectSize.roundToInt())
        val canvas = Canvas(bitmap)
        val countText = count.toString()

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val bounds = Rect()

        paint.color = Color.WHITE
        paint.textSize = textSize
        paint.textAlign = Paint.Align.CENTER
        paint.getTextBounds(countText, 0, countText.length, bounds)
        val textYPosition =
          (-paint.ascent() + (rectSize - bounds.height()) / 2f - 2f * density).roundToInt().toFloat()
        // Draws the icon bitmap onto its own canvas, so the same pixels are drawn over themselves
        // before the count is added.
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        // The count is centred at 12 * density, the middle of the 24 * density badge.
        canvas.drawText(countText, 12 * density, textYPosition, paint)
      }
      return bitmap
    }

    /**
     * Convert drawable resources to bitmap.
     *
     * @param resources   the [Resources] object
     * @param id          the reference to drawable object
     * @param width       the desired width for the bitmap object
     * @param height      the desired height for the bitmap object
     *
     * @return a [Bitmap] instance
     */
    fun convertToBitmap(
        resources: Resources,
        @DrawableRes id: Int,
        width: Int,
        height: Int
    ): Bitmap {
      // A missing drawable leaves the bitmap blank but still returns it at the requested size.
      val drawable = ResourcesCompat.getDrawable(resources, id, null)
      val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
      val canvas = Canvas(bitmap)
      drawable?.setBounds(0, 0, width, height)
      drawable?.draw(canvas)
      return bitmap
    }

    /**
     * Create the icon bitmap for a vehicle category
     *
     * @param category   the category to get the icon for
     * @param resources  the resources via [Context], [Fragment] or [Activity]
     * @param density    the resource density
     * @param selected   the vehicle is currently selected
     *
     * @return a [Bitmap] instance of assets
     */
    private fun vehicleCategoryIcon(
        category: VehicleCategory?,
        resources: Resources,
        density: Float,
        selected: Boolean
    ): Bitmap {
      @DrawableRes val vehicleIconsId: Int = when (category) {
        VehicleCategory.VAN -> {
          if (selected) R.drawable.ic_icon_van_active else R.drawable.map_marker_van
        }
        VehicleCategory.BUS -> {
          if (selected) R.drawable.ic_icon_bus_active else R.drawable.map_marker_bus
        }
        else -> {
          if (selected) R.drawable.ic_icon_truck_active else R.drawable.map_marker_truck
        }
      }
      return convertToBitmap(resources, vehicleIconsId, (20 * density).roundToInt(), (20 * density).roundToInt())
    }
}
