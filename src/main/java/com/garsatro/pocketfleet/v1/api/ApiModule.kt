package com.garsatro.pocketfleet.v1.api

import com.garsatro.pocketfleet.v1.ApiClient
import com.garsatro.pocketfleet.v1.auth.BearerAuthorization
import okhttp3.OkHttpClient
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

val apiModule = module {
  // One client shared by the ApiClient and the Retrofit builder below
  val client = createOkHttpClient(false)
  /**Read this block as a declaration of an apiClient, and the identifier for Koin is used later to retrieve back the instance*/
  single {
    // Registers as a single, so one ApiClient and one token updater exist per Koin container.
    ApiClient().run {
      configureFromOkclient(client)
      addAuthorization("bearer_token", BearerAuthorization("Bearer"))
    }.apply {
      // Holds the ApiClient, so the updater lives as long as that single.
      BearerTokenUpdater(get(), this)
    }
  }
  single {
    get<ApiClient>()
      .createService(FleetApi::class.java)
  }
  single {
    get<ApiClient>().createService(AssetRepository::class.java)
  }
  single {
    get<ApiClient>().createService(VehicleRepository::class.java)
  }
  // Built once at module load and reused, so every AccountApi shares the same client and
  // authenticator.
  val retrofit = createRetrofit(client)
  single {
    retrofit
      .baseUrl("https://api.iam.fleetcloud.example/")
      .build().create(AccountApi::class.java)
  }
}

/**
 * The flag is currently ignored; no logging interceptor is added.
 */
fun createOkHttpClient(addLoggingInterceptor : Boolean = false) : OkHttpClient {
  return OkHttpClient.Builder()
      .authenticator(TokenAuthenticator())
      .build()
}

fun createRetrofit(client : OkHttpClient) : Retrofit.Builder {
  return Retrofit.Builder()
      .addConverterFactory(GsonConverterFactory.create())
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .client(client)
}
