/*
 * Error consumer for the zoom-level poll that rethrows any error wrapped in IllegalStateException.
 */
package com.garsatro.pocketfleet.v1.map

import io.reactivex.functions.Consumer

object ZoomLevelErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        throw IllegalStateException("Zoom level observer should not throw error!", error)
    }
}
