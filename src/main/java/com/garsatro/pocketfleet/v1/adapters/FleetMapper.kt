/*
 * Converts a Fleet into a list of Vehicle models. The fleet's groups are first indexed by id, and
 * then each asset becomes one Vehicle whose group ids are resolved to names through that index.
 */
package com.garsatro.pocketfleet.v1.adapters

import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.model.VehicleCategory
import com.garsatro.pocketfleet.v1.model2.Asset
import com.garsatro.pocketfleet.v1.model2.Fleet
import com.garsatro.pocketfleet.v1.model2.Group
import com.garsatro.pocketfleet.v1.model2.IdentifierType
import com.garsatro.pocketfleet.v1.model2.VehicleType
import java.util.UUID

class FleetMapper {

    fun map(fleet: Fleet): List<Vehicle> {
        val assetList = fleet.assets
        val groupList = fleet.groups
        // Built once per call so each asset's group lookup is a map hit rather than a list scan;
        // if two groups share an id, the last one wins.
        val groupMap = groupList.items.associateBy { it.id }
        return assetList.items.map { map(it, groupMap) }
    }

    private fun map(asset: Asset, groupMap: Map<UUID, Group>): Vehicle {
        // A null groupIds list is treated as empty, so that vehicle gets no group names.
        return Vehicle(
            id = asset.id.toString(),
            name = asset.name,
            vin = asset.getVinOrNull(),
            category = mapCategory(asset.type),
            vehicleGroupNames = mapGroupNames(asset.groupIds ?: emptyList(), groupMap)
        )
    }

    /**
     * The identification counts as a VIN only when its declared type is VIN; any other type yields
     * null.
     */
    private fun Asset.getVinOrNull(): String? =
        if (identificationType == IdentifierType.VIN) identification else null

    private fun mapCategory(assetType: VehicleType): VehicleCategory = when (assetType) {
        VehicleType.BUS -> VehicleCategory.BUS
        VehicleType.TRUCK -> VehicleCategory.TRUCK
        VehicleType.VAN -> VehicleCategory.VAN
        VehicleType.TRAILER -> VehicleCategory.TRAILER
    }

    // Group ids without a known group are skipped
    private fun mapGroupNames(
        groupIds: List<UUID>,
        groupMap: Map<UUID, Group>
    ): List<String> = groupIds.mapNotNull { groupMap[it]?.name }
}
