/*
 * Koin module that builds NotificationsViewModel, resolving its single dependency by type.
 */
package com.garsatro.pocketfleet.v1.notification

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val notificationModule = module {

  viewModel { NotificationsViewModel(get()) }
}
