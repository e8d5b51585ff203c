package com.garsatro.pocketfleet.v1.authorization

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val authorizationModule = module {

  // One session for the whole process: every caller sees the same tokens.
  single { AuthManager(get()) }

  single { OAuthFacade(get(), get()) }

  factory { TokenRefresher(get(), get()) }

  viewModel { LoginViewModel(get(), get(), get(), get()) }
}
