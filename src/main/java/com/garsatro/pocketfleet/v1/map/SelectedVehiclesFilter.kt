/*
 * Maps a repository result to its vehicles whose id is in the given list; a non-success result
 * becomes an empty list.
 */
package com.garsatro.pocketfleet.v1.map

import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.util.Resource

class SelectedVehiclesFilter(
    private val vehicles: List<String>
) : io.reactivex.functions.Function<Resource<out List<Vehicle>>, List<Vehicle>> {
    override fun apply(result: Resource<out List<Vehicle>>) = if (result is Resource.Success) {
        result.value.filter { it.id in vehicles }
    } else emptyList()

}
