package com.garsatro.pocketfleet.v1

import com.garsatro.pocketfleet.v1.api.ServerSettings
import com.garsatro.pocketfleet.v1.auth.BearerAuthorization
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit services of the fleet backend at [ServerSettings.apiBaseUrl], over one
 * OkHttp client with the registered authorizations added as interceptors.
 */
class ApiClient {
    /**
     * A linked map keeps registration order, so the interceptors run in that order. Registering a
     * name again replaces its interceptor but keeps its place.
     */
    private val apiAuthorizations = linkedMapOf<String, Interceptor>()
    private var okClient = OkHttpClient()

    // Dates travel as "yyyy-MM-dd'T'HH:mm:ssZ", the app's DateFormatter pattern.
    private val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create()

    /**
     * Only services created after this call use the new client; those built earlier keep the old
     * one.
     */
    fun configureFromOkclient(okClient: OkHttpClient): ApiClient {
        this.okClient = okClient
        return this
    }

    fun addAuthorization(authName: String, authorization: Interceptor): ApiClient {
        apiAuthorizations[authName] = authorization
        return this
    }

    /** Sets the token of every bearer authorization, for the services created before and after. */
    fun setBearerToken(bearerToken: String) {
        apiAuthorizations.values.filterIsInstance<BearerAuthorization>().forEach { it.bearerToken = bearerToken }
    }

    /** Reads the base URL at each call, so a service follows the setting current at its creation. */
    fun <S> createService(serviceClass: Class<S>): S {
        // The base client's own interceptors come first, then the authorizations. Each service
        // gets its own client, but newBuilder shares the base client's connection pool and
        // dispatcher.
        val client = okClient.newBuilder().apply { apiAuthorizations.values.forEach { addInterceptor(it) } }.build()
        return Retrofit.Builder()
            .baseUrl(ServerSettings.apiBaseUrl())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(serviceClass)
    }
}
