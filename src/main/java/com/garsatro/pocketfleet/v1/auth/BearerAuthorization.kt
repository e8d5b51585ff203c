package com.garsatro.pocketfleet.v1.auth

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds "Authorization: <scheme> <token>" to each request once a token is set; without one the
 * request goes out unchanged.
 */
class BearerAuthorization(private val scheme: String) : Interceptor {
    /**
     * Volatile because the token is set on one thread and read on OkHttp's threads. Each request
     * takes the value current when it is intercepted.
     */
    @Volatile
    var bearerToken: String? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = bearerToken ?: return chain.proceed(chain.request())
        // header() replaces any Authorization header already on the request.
        return chain.proceed(chain.request().newBuilder().header("Authorization", "$scheme $token").build())
    }
}
