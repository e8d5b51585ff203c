/*
 * Maps RequestRateMonitor states to view states for MainActivityViewModel's back-press pipeline:
 * Inactive becomes IdleState and Active becomes ReadyState.
 */
package com.garsatro.pocketfleet.v1.main

import io.reactivex.functions.Function

object MonitorStateToStateMapper : Function<RequestRateMonitor.MonitorState, MainActivityViewModel.State> {
    override fun apply(s: RequestRateMonitor.MonitorState): MainActivityViewModel.State = when (s) {
        RequestRateMonitor.MonitorState.Inactive -> MainActivityViewModel.State.IdleState
        RequestRateMonitor.MonitorState.Active -> MainActivityViewModel.State.ReadyState
    }
}
