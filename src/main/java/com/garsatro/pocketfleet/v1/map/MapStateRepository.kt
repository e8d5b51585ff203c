/*
 * Keeps map screen state in memory, using Rx subjects for map settings, the selected vehicle ids
 * and the current search result. It also stores the data-usage flag and the clustering flag in
 * PreferenceStore. Setters return Completables that do nothing until subscribed, and persisted
 * values are written before the in-memory subject emits.
 */
package com.garsatro.pocketfleet.v1.map

import android.annotation.SuppressLint
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.prefs.PreferenceStore
import com.garsatro.pocketfleet.v1.vehicle.VehicleResult
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

@SuppressLint("ApplySharedPref")
class MapStateRepository(private val preferencesStore: PreferenceStore) {

  companion object {
    const val PREFS_KEY_DATA_USAGE_ACKNOWLEDGED = "data_usage_acknowledged"
    const val PREFS_KEY_CLUSTERING_ENABLED = "clustering_enabled"
  }

  private fun dataUsageAcknowledged(): Observable<Boolean> {
    return preferencesStore.getBoolean(PREFS_KEY_DATA_USAGE_ACKNOWLEDGED, false)
      .toObservable()
  }
  /**
   * Emits the stored value first, then reads it again each time the key changes; switchMap drops a
   * read that is still pending when a newer change arrives.
   */
  fun observeDataUsageAcknowledged(): Observable<Boolean> {
    return preferencesStore.observe(PREFS_KEY_DATA_USAGE_ACKNOWLEDGED)
      .switchMap { dataUsageAcknowledged() }
      .startWith(dataUsageAcknowledged())
  }

  /**
   * Blocks the constructing thread until the preference is read. Clustering defaults to true when
   * the key is missing, and a read error falls back to default settings.
   */
  private fun initialMapSettings() = preferencesStore.getBoolean(PREFS_KEY_CLUSTERING_ENABLED, true)
    .map { PocketFleetMapSettings().copy(clusteringEnabled = it) }
    .onErrorReturn { PocketFleetMapSettings() }
    .blockingGet()

  private val mapSettingsSubject: BehaviorSubject<PocketFleetMapSettings> = BehaviorSubject.createDefault(initialMapSettings())

  /**
   * Only clusteringEnabled is persisted. If the write fails, the subject never receives the new
   * settings.
   */
  fun setMapSettings(settings: PocketFleetMapSettings): Completable =
    preferencesStore.putBoolean(PREFS_KEY_CLUSTERING_ENABLED, settings.clusteringEnabled)
      .andThen(
        Completable.fromAction {
          mapSettingsSubject.onNext(settings)
        }
      )


  fun observeMapSettings(): Observable<PocketFleetMapSettings> = mapSettingsSubject.share()

  private val dataUsageAcknowledgedSubject = PublishSubject.create<Boolean>()

  private val selectedCluster = mutableListOf<String>()
  private var selectedClusterItemSubject = PublishSubject.create<String>()

  private var selectedVehicleSubject = BehaviorSubject.createDefault<String>("")
  private val selectedVehiclesSubject = BehaviorSubject.createDefault<List<String>>(listOf())
  fun observeSelectedVehicles(): Observable<List<String>> {
    return selectedVehiclesSubject.share()
  }

  fun setSelectedVehicles(vehicles: List<String>): Completable {
    return Completable.fromAction {
      selectedVehiclesSubject.onNext(vehicles)
    }
  }

  /**
   * Starting with NoVehicle means every new subscriber, including
   * currentSelectedSearchResultAsText, receives a value at once.
   */
  private val currentSearchResultSubject = BehaviorSubject.createDefault<VehicleResult>(VehicleResult.NoVehicle)

  private fun publishSearchState(state: VehicleResult) {
    Timber.e("emitting state=$state")
     currentSearchResultSubject.onNext(state)
  }

  fun updateSearchResult(searchResult: Vehicle): Completable {
    return Completable.fromAction {
      publishSearchState(VehicleResult.Result(searchResult))
    }
  }

  fun clearSearch(): Completable {
    return Completable.fromAction {
      publishSearchState(VehicleResult.NoVehicle)
    }
  }

  fun observeSearchResult(): Observable<VehicleResult> {
    return currentSearchResultSubject.share()
  }

  /**
   * Each observeSearchResult call wraps the subject in a fresh share(), so take(1) gets the latest
   * value at once instead of waiting for a new emission.
   */
  fun currentSelectedSearchResultAsText(): String? {
    return observeSearchResult()
      .take(1)
      .blockingFirst()
      .let {
        // Returns the vehicle name only for a Result and null for anything else.
        if (it is VehicleResult.Result) {
          it.vehicle.name
        } else {
          null
        }
      }
  }

  /**
   * Runs in sequence: the settings reset also persists the default clustering flag, and a failure
   * there skips clearing the selected vehicles.
   */
  fun clear(): Completable {
    return setMapSettings(PocketFleetMapSettings())
      .andThen(
        setSelectedVehicles(listOf())
      )
  }

  /**
   * The subject emits only after the preference write completes.
   */
  fun setDataUsageAcknowledged(): Completable =
    preferencesStore.putBoolean(PREFS_KEY_DATA_USAGE_ACKNOWLEDGED, true)
      .doOnComplete {
        dataUsageAcknowledgedSubject.onNext(true)
      }
}
