package com.garsatro.pocketfleet.v1.drivers

import com.garsatro.pocketfleet.v1.model2.MobileDriverState

class DriverStateMapper {
    /**
     * Entries without a driver id are dropped, since [DriverState.driverId] must be non-null.
     */
    private fun map(dto: MobileDriverState) = if (dto.driverId != null) {
        DriverState(
            dto.driverId,
            dto.assetId.orEmpty(),
            mapWorkingState(dto.workingState),
            dto.currentWorkingStateDuration,
            dto.remainingCurrentDrivingTime,
            dto.remainingDrivingTimeOfCurrentWeek,
            dto.dailyDrivingTimesExceeded,
            dto.drivingTimePreviousAndCurrentWeek,
            dto.currentDailyDrivingTime,
            dto.sampleDateTime,
        )
    } else null

    /**
     * Unknown or null values become null, which hides the activity views in the renderer.
     */
    private fun mapWorkingState(workingState: MobileDriverState.WorkingState?) = when(workingState) {
        MobileDriverState.WorkingState.RESTING -> WorkingState.RESTING
        MobileDriverState.WorkingState.WORKING -> WorkingState.WORKING
        MobileDriverState.WorkingState.DRIVING -> WorkingState.DRIVING
        MobileDriverState.WorkingState.AVAILABLE -> WorkingState.AVAILABLE
        else -> null
    }

    /**
     * Keeps input order and skips unmappable entries, so the result may be shorter than the input.
     * Empty input gives an empty list.
     */
    fun map(dtos: List<MobileDriverState>): List<DriverState> {
        val list = mutableListOf<DriverState>()
        for(dto in dtos) {
            map(dto)?.let { list.add(it) }
        }
        return list
    }
}
