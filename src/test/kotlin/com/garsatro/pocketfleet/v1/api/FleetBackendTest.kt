package com.garsatro.pocketfleet.v1.api

import com.garsatro.pocketfleet.v1.ApiClient
import com.garsatro.pocketfleet.v1.auth.BearerAuthorization
import com.garsatro.pocketfleet.v1.model2.ScopeError
import com.garsatro.pocketfleet.v1.model2.VehicleType
import com.garsatro.stubserver.FleetBackendServer
import io.reactivex.Observable
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * The app's REST services, built by ApiClient as ApiModule builds them, against the fleet backend
 * stand-in.
 */
class FleetBackendTest {
    /**
     * Set in the initializer, ahead of apiClient, so the client is built against this server.
     */
    private val server = FleetBackendServer.start().also { System.setProperty("pocketfleet.api.url", it.url) }
    private val apiClient = ApiClient().run {
        configureFromOkclient(OkHttpClient())
        addAuthorization("bearer_token", BearerAuthorization("Bearer"))
    }

    @After
    fun stop() {
        // Cleared after every test, so the next test instance sets its own server's URL.
        server.stop()
        System.clearProperty("pocketfleet.api.url")
    }

    @Test
    fun readsFleetCurrentStatesAndHistory() {
        apiClient.setBearerToken(server.issueToken("acc-de-1"))
        val fleet = apiClient.createService(FleetApi::class.java).getFleet().blockingSingle()
        val groupIds = fleet.groups.items.map { it.id }.toSet()
        // The fleet holds at least one vehicle of every VehicleType.
        assertEquals(VehicleType.values().toSet(), fleet.assets.items.map { it.type }.toSet())
        assertEquals(2, groupIds.size)
        assertTrue(fleet.assets.items.all { groupIds.containsAll(it.groupIds) })

        val now = System.currentTimeMillis()
        val states = apiClient.createService(AssetRepository::class.java).getCurrentStatesForMobile("de").blockingSingle()
        val truck = fleet.assets.items.first { it.type == VehicleType.TRUCK }
        val truckState = states.assetStates.first { it.assetId == truck.id }
        assertTrue(truckState.address.contains("Deutschland"))
        // The event is from the last ten minutes: 0..600_000 ms before now.
        assertTrue(now - truckState.eventTimestamp.time in 0..10 * 60_000L)
        // Driver states carry the ids as strings, so both sides are compared as text.
        assertTrue(states.driverStates.any { it.assetId == truck.id.toString() && it.driverId == truckState.driverId.toString() })

        val history = apiClient.createService(VehicleRepository::class.java).getAssetHistoryForMobile(truck.id, "en").blockingSingle()
        val window = history.assetHistory.from.time..history.assetHistory.to.time
        // 6 * 3_600_000 = 21_600_000 ms, a six-hour window.
        assertEquals(6 * 3600_000L, window.last - window.first)
        assertTrue(history.assetHistory.positions.all { it.occurredAt.time in window })
        // routeIndex runs 0, 1, 2, … in list order.
        assertEquals(history.assetHistory.positions.indices.toList(), history.assetHistory.positions.map { it.routeIndex })
        assertTrue(history.assetHistory.events.any { it.address?.contains("Germany") == true })
    }

    @Test
    fun refusesMissingOrUnknownTokensAndUnknownAssets() {
        val fleetApi = apiClient.createService(FleetApi::class.java)
        // No token yet: 401, and an unissued token gets 401 too.
        assertEquals(401, fleetApi.getFleet().errorCode())
        apiClient.setBearerToken("not-issued")
        assertEquals(401, fleetApi.getFleet().errorCode())

        apiClient.setBearerToken(server.issueToken("acc-de-1"))
        val history = apiClient.createService(VehicleRepository::class.java).getAssetHistoryForMobile(UUID.randomUUID(), "en")
        // A random UUID names no asset, so 404.
        assertEquals(404, history.errorCode())
    }

    @Test
    fun answersMissingScopeToATokenWithoutTheFleetScope() {
        // With no scopes the call still succeeds, with an error entry and no assets rather than an
        // HTTP error.
        apiClient.setBearerToken(server.issueToken("acc-de-1", scopes = emptySet()))
        val fleet = apiClient.createService(FleetApi::class.java).getFleet().blockingSingle()
        assertEquals(listOf(ScopeError.MISSING_SCOPE), fleet.errors.map { it.type })
        assertTrue(fleet.assets.items.isEmpty())
    }

    @Test
    fun readsTheAccountOfTheTokenOnly() = runBlocking {
        // Built with Retrofit and Gson alone, without the ApiClient; the bearer goes in as an
        // argument.
        val accountApi = Retrofit.Builder().baseUrl(ServerSettings.apiBaseUrl()).addConverterFactory(GsonConverterFactory.create())
            .build().create(AccountApi::class.java)
        val bearer = "Bearer ${server.issueToken("acc-br-1")}"
        assertEquals("BR", accountApi.account(bearer, "acc-br-1").legal_address.country_code)
        // Another account's id with this token must fail; the cast throws if the call succeeded.
        // Only a status other than 200 is required.
        val refused = runCatching { accountApi.account(bearer, "acc-de-1") }.exceptionOrNull() as HttpException
        assertNotEquals(200, refused.code())
    }

    /**
     * Waits up to 10 s; single() requires exactly one error, so a success fails the test.
     */
    private fun <T> Observable<T>.errorCode() = (test().awaitDone(10, TimeUnit.SECONDS).errors().single() as HttpException).code()
}
