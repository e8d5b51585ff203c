/*
 * Holds a shared color as a hex string constant.
 */
package com.garsatro.pocketfleet.v1

object ColorPalette {
    val COLOR_GRAY_DARKEST = "#2a3740"
}
