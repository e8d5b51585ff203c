/*
 * Turns any upstream error into an empty vehicle list, discarding the throwable.
 */
package com.garsatro.pocketfleet.v1.map

import com.garsatro.pocketfleet.v1.model.Vehicle
import io.reactivex.functions.Function

object EmptyListOnError : Function<Throwable, List<Vehicle>> {
    override fun apply(it: Throwable) = emptyList<Vehicle>()
}
