/*
 * Keeps one shared, mutable FleetData of drivers and vehicles and broadcasts its state as Resource
 * values through a BehaviorSubject that starts at Loading. While polling runs, it fetches the
 * fleet and then the current states, maps both into the shared FleetData, and publishes Success or
 * Failure. The observe methods turn each published value into one driver or vehicle, or a filtered
 * and sorted list. A missing-scope error in either response triggers a logout, but the data is
 * still mapped. clear stops polling and publishes an empty Success.
 */
package com.garsatro.pocketfleet.v1.assets

import com.garsatro.pocketfleet.v1.authorization.AuthManager
import com.garsatro.pocketfleet.v1.api.AssetRepository
import com.garsatro.pocketfleet.v1.api.FleetApi
import com.garsatro.pocketfleet.v1.model.Driver
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.model2.ApiError
import com.garsatro.pocketfleet.v1.model2.CurrentStates
import com.garsatro.pocketfleet.v1.model2.Fleet
import com.garsatro.pocketfleet.v1.model2.ScopeError
import com.garsatro.pocketfleet.v1.util.LocaleHelper
import com.garsatro.pocketfleet.v1.util.Resource
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Locale
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * FleetData refers to the entire set of [Driver]s and [Vehicle]s.
 */
class FleetDataRepository(
  private val authorizationRepository: AuthManager,
  private val fleetApi: FleetApi,
  private val statesApi: AssetRepository,
  private val assetsMapper: AssetMapper,
  scheduler: Scheduler = Schedulers.computation()) {

  private val localeHelper = LocaleHelper()

  /**
   * Single instance changed in place by fetches, clear and setVehicleFleetData; every Success from
   * polling wraps this same object.
   */
  private val fleetData = FleetData()

  /**
   * A BehaviorSubject replays its latest value, so new observers get Loading until the first
   * result is published.
   */
  private val fleetDataSubject = BehaviorSubject.createDefault<Resource<FleetData>>(Resource.Loading)
  // Fetches the fleet immediately and then every ASSETS_REFRESH_INTERVAL ms, publishing each result
  private val pollingObservable = Observable
    .interval(0, ASSETS_REFRESH_INTERVAL, TimeUnit.MILLISECONDS, scheduler)
    .flatMapSingle {
      // Errors become Failure inside flatMapSingle, so the outer interval stream never errors and
      // the next tick still runs.
      fetchAndUpdateFleetData()
        .map<Resource<FleetData>> { Resource.Success(fleetData) }
        .onErrorReturn { error -> Resource.Failure(error) }
    }
    .doOnNext { event -> this.publishFleetDataResult(event) }
    .share()
  /**
   * Null while not polling. A failed poll emits Failure and polling goes on with the next interval.
   */
  private var fleetDataPollingDisposable: Disposable? = null

  private fun fetchAndUpdateFleetData(): Single<FleetData> {
    // singleOrError fails the fetch if getFleet emits no item or more than one.
    val fleetSingle = fleetApi.getFleet().singleOrError()
    val statesSingle = statesApi.getCurrentStatesForMobile(localeHelper.getSupportedApiLanguage()).singleOrError()
    return fleetSingle
      .flatMap { fleet: Fleet ->
        fleet.errors.takeIf { errors -> errors != null }?.run { logoutOnMissingScope(this) }
        // The states request is subscribed only after the fleet arrives, so the two calls run one
        // after the other.
        statesSingle.map { currentStates: CurrentStates ->
          currentStates.errors.takeIf { it != null }?.run { logoutOnMissingScope(this) }
          // The mapper returns vehicles first, while update takes drivers first.
          val (vehicles, drivers) = assetsMapper.map(fleet, currentStates.driverStates, currentStates.assetStates)
          fleetData.update(drivers, vehicles)
          fleetData
        }
      }.subscribeOn(Schedulers.io())
      .doOnError { e -> Timber.e(e, "fetchAssets failed") }
  }

  private fun logoutOnMissingScope(apiErrors: List<ApiError>) {
    // Only an error of type MISSING_SCOPE causes a logout; other API errors are passed over here.
    val missingScopeError = apiErrors.find { it.type == ScopeError.MISSING_SCOPE }
    if (missingScopeError != null) {
      authorizationRepository.triggerMissingScopeLogout()
    }
  }

  private fun publishFleetDataResult(result: Resource<FleetData>) {
    Timber.e("emit=$result")
    fleetDataSubject.onNext(result)
  }

  fun clear(): Completable {
    // Nothing runs until the Completable is subscribed.
    return Completable.fromAction {
      this.stopAssetsPolling()
      fleetData.update(emptyList(), emptyList())
      publishFleetDataResult(Resource.Success(fleetData))
    }
  }

  fun findVehicle(id: String): Single<Vehicle> {
    // The lookup is deferred until subscription, so it reads the fleetData of that moment; an
    // unknown id ends the Single with IllegalArgumentException.
    return Single.fromCallable({
      fleetData.vehicles.firstOrNull { it.id == id } ?: throw IllegalArgumentException("No vehicle found with id=$id")
    })
  }

  fun getLatestFleetDataPollingResult(): String {
    // Builds a short summary, e.g. 3 drivers and 5 vehicles give "Success: 3, 5".
    return when (val result = fleetDataSubject.value) {
      is Resource.Success -> "Success: ${result.value.drivers.size}, ${result.value.vehicles.size}"
      is Resource.Loading -> "Loading"
      is Resource.Failure -> "Failure: ${result.error.message}"
      null -> ""
    }
  }

  fun observeDriver(id: String): Observable<Resource<Driver>> {
    // The first value is the subject's current one; a Success without the id becomes Failure with
    // AssetMissingException.
    return fleetDataSubject
      .share()
      .map { result ->
        when (result) {
          is Resource.Loading -> Resource.Loading
          is Resource.Success -> {
            // return new instance upon every change
            result.value.drivers.find { it.id == id }
              .let { if (it == null) Resource.Failure(AssetMissingException(id)) else Resource.Success(it) }
          }
          is Resource.Failure -> {
            Resource.Failure(result.error)
          }
        }
      }
      .doOnNext { Timber.e("emit observeDriver=$it") }
  }

  fun observeDrivers(filter: (driver: Driver) -> Boolean = { true }): Observable<Resource<List<Driver>>> {
    // Filters first, then sorts by lowercased last name; the default filter keeps every driver.
    return fleetDataSubject
      .share()
      .doOnNext { Timber.e("observeDrivers subject onNext=$fleetData")}
      .map<Resource<List<Driver>>> { result ->
        when (result) {
          is Resource.Loading -> Resource.Loading
          is Resource.Success -> result.value.drivers.filter(filter)
            .sortedBy { d -> d.lastName.lowercase(Locale.getDefault()) }
            .let { Resource.Success(it) }
          is Resource.Failure -> result
        }
      }
  }

  fun observeVehicle(id: String): Observable<Resource<Vehicle>> {
    // Same mapping as observeDriver, for vehicles.
    return fleetDataSubject
      .share()
      .map { result ->
        when (result) {
          is Resource.Loading -> Resource.Loading
          is Resource.Success -> result.value.vehicles.find { it.id == id }
            .let { if (it == null) Resource.Failure(AssetMissingException(id)) else Resource.Success(it) }
          is Resource.Failure -> Resource.Failure(result.error)
        }
      }
      .doOnNext { Timber.e("emit observeVehicle=$it") }
  }

  fun observeVehicles(filter: (vehicle: Vehicle) -> Boolean = { true }): Observable<Resource<List<Vehicle>>> {
    // Filters first, then sorts by lowercased vehicle name.
    return fleetDataSubject
      .share()
      .doOnNext { Timber.e("observeVehicles subject onNext=$fleetData")}
      .map<Resource<List<Vehicle>>> { result ->
        when (result) {
          is Resource.Loading -> Resource.Loading
          is Resource.Success -> result.value.vehicles.filter(filter)
            .sortedBy { it.name.lowercase(Locale.getDefault()) }
            .let { Resource.Success(it) }
          is Resource.Failure -> result
        }
      }
  }

  /**
   * Publishes the given object itself, not the shared fleetData, so the next poll replaces what
   * subscribers see.
   */
  fun publishFleetData(fleetData: FleetData) {
    fleetDataSubject.onNext(Resource.Success(fleetData))
  }

  /**
   * Restarting resubscribes the interval, whose initial delay is 0, so a fetch happens at once.
   */
  fun refresh() {
    this.stopAssetsPolling()
    this.startAssetsPolling()
  }

  fun setVehicleFleetData(vehicles: List<Vehicle>) {
    // Changes the shared data but publishes nothing; observers see it only at the next publish.
    fleetData.update(fleetData.drivers, vehicles)
  }

  fun startAssetsPolling() {
    // Each new subscription starts the interval again from zero, so the first fetch is immediate.
    fleetDataPollingDisposable = pollingObservable
      .subscribeOn(Schedulers.io())
      .subscribe { }
  }

  fun stopAssetsPolling() {
    fleetDataPollingDisposable?.dispose()
    fleetDataPollingDisposable = null
  }

  companion object {
    /**
     * In milliseconds: 60000 is one minute between polls.
     */
    const val ASSETS_REFRESH_INTERVAL: Long = 60000
  }
}
