package com.garsatro.pocketfleet.v1.map

import com.garsatro.pocketfleet.v1.adapters.VehicleFilterPredicates
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.vehicle.VehicleResult
import com.garsatro.pocketfleet.v1.util.Resource
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.processors.PublishProcessor
import io.reactivex.processors.ReplayProcessor
import timber.log.Timber
import java.math.BigDecimal

private typealias ZoomLevel = Double

/**
 * Internal implementation of [MapContract.ViewModel].
 *
 */
class MapViewModel(
    private val mapRepository: MapRepository,
    private val assetsRepository: AssetsRepository
) : MapContract.ViewModel {


  /**
   * Keeps only the latest state, so a late subscriber gets just the current state.
   */
  private val mapStateOutput: ReplayProcessor<MapState> = ReplayProcessor.createWithSize(1)
  private val mapSettingsInput: PublishProcessor<MapSettings> = PublishProcessor.create()

  /**
   * Unbounded replay: every rounded zoom level is kept and replayed to each new subscriber.
   */
  private val zoomLevelOutput: ReplayProcessor<ZoomLevel> = ReplayProcessor.create()
  private val zoomLevelInput: PublishProcessor<ZoomLevel> = PublishProcessor.create()

  private val searchQueryInput: PublishProcessor<String> = PublishProcessor.create()
  private val hereMapVisibleInput: PublishProcessor<Boolean> = PublishProcessor.create()

  private val stateInput: PublishProcessor<MapState> = PublishProcessor.create()

  private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

  init {

    // Rounds incoming zoom levels and passes them on to the view
    disposables.add(
        zoomLevelInput
            .doOnNext(ZoomLevelLogger)
            .distinctUntilChanged()
            .onBackpressureLatest()
            .map(RoundToTwoDecimals)
            .subscribe(
                zoomLevelOutput::onNext,
                MustNotHappenFixConsumer
            )
    )

    // Transform searchQueryInput into searchStateOutput
    disposables.add(
        searchQueryInput
            .toObservable()
            // Use switchMap to ignore previous values and use the last one passed in
            .switchMap(SearchQueryMapper(this))
            .cast(MapState::class.java)
            .subscribe(
                stateInput::onNext,
                FatalErrorConsumerWithCause
            )
    )

    // Notifies view when view state changes/
    disposables.add(
        stateInput
            .doOnNext(MapStateSetLogger)
            .subscribe(
                mapStateOutput::onNext,
                FatalErrorConsumerFixDot
            )
    )

    // Logs incoming map settings changes
    disposables.add(
        mapSettingsInput.distinctUntilChanged()
            .subscribe(
                MapSettingsChangeLogger,
                MustNotHappenConsumer
            )
    )

    // Loads the initial map settings
    disposables.add(
        mapRepository.observeMapSettings()
            .firstOrError()
            .subscribe(
                mapSettingsInput::onNext,
                FatalErrorConsumerNoPeriod
            )

    )

    // Notifies view when herMapVisibleInput changes/
    disposables.add(
        hereMapVisibleInput
            .map(BooleanToMapViewState)
            .onErrorReturn(ThrowableToMapViewState)
            .doOnNext(InitialMapStateLogger)
            .subscribe(
                mapStateOutput::onNext,
                FatalErrorConsumerFix
            )
    )
  }

  override val searchState: PublishProcessor<String>
    get() = searchQueryInput

  override val mapStatesOutput: Flowable<MapState> = mapStateOutput

  override fun zoomLevelInput(): PublishProcessor<ZoomLevel> {
    return zoomLevelInput
  }

  override fun zoomLevelOutput(): Flowable<ZoomLevel> {
    return zoomLevelOutput
  }

  override fun mapVisibleInput(): PublishProcessor<Boolean> {
    return hereMapVisibleInput
  }

  override fun dispose() {
    // clear() disposes every subscription but keeps the container usable, unlike dispose().
    disposables.apply { disposables.clear() }
  }

  @Suppress("ReactiveStreamsUnusedPublisher")
  override fun mapSettings(): Flowable<MapSettings> = mapSettingsInput

  object InitialMapStateLogger : Consumer<MapState> {
    override fun accept(mapState: MapState) {
      Timber.e("initial map view state=$mapState")
    }
  }

  @Suppress("ReactiveStreamsUnusedPublisher")
  override fun mapViewState(): Flowable<MapState> = mapStateOutput

  /**
   * Matches vehicles whose name or driver name fits the search query
   *
   */
  class QueryFilterPredicate(private val query: String) : (Vehicle) -> Boolean {
    override fun invoke(vehicle: Vehicle): Boolean =
        VehicleFilterPredicates.nameAndDriverNameFilter(vehicle, query)
  }

  object SearchSuccessFilter : Predicate<Resource<List<Vehicle>>> {
    override fun test(it: Resource<List<Vehicle>>) = it is Resource.Success
  }

  private class SearchResultFoundFilter(private val viewModel: MapViewModel) :
      Predicate<Resource<List<com.garsatro.pocketfleet.v1.model.Vehicle>>> {
    override fun test(it: Resource<List<Vehicle>>): Boolean {
      // Blocks the calling thread until the repository emits a search result, once for every
      // vehicle list tested.
      val someResult: VehicleResult =
        viewModel.mapRepository.observeSearchResult().take(1).blockingFirst()
      // Vehicle lists keep passing only while the latest search result is NoVehicle; any other
      // result ends the search stream.
      return someResult is VehicleResult.NoVehicle
    }
  }

  object VehiclePresentResultMapper : Function<Resource<List<Vehicle>>, MapState.SearchState> {
    override fun apply(vehiclesFromServer: Resource<List<Vehicle>>): MapState.SearchState {
      // The cast relies on SearchSuccessFilter coming earlier in the chain; any other Resource
      // type would throw here.
      val vehicles = (vehiclesFromServer as Resource.Success).value.filter(
          VehicleFilterPredicates.vehiclePositionPresentFilter
      )
      return MapState.SearchState(
          vehicles = vehicles
      )
    }
  }

  class SearchQueryMapper(private val viewModel: MapViewModel) :
      Function<String, ObservableSource<out MapState.SearchState>> {
    override fun apply(searchQuery: String): ObservableSource<out MapState.SearchState> {
      // An empty query emits a single clearing state and never touches the repository.
      return if (searchQuery.isEmpty()) Observable.just(
          MapState.SearchState(
              clearQuery = true
          )
      )
      else {
        viewModel.assetsRepository.observeVehicles(QueryFilterPredicate(searchQuery))
            .filter(SearchSuccessFilter)
            .takeWhile(
                SearchResultFoundFilter(viewModel)
            )
            .map(VehiclePresentResultMapper)
      }
    }

  }

  object RoundToTwoDecimals : Function<ZoomLevel, ZoomLevel> {
    override fun apply(t: ZoomLevel): ZoomLevel {
      // Half-up rounding to two places, for example 12.345 becomes 12.35.
      return BigDecimal.valueOf(t).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
    }
  }

  object ZoomLevelLogger : Consumer<ZoomLevel> {
    override fun accept(zoomLevel: ZoomLevel) {
      Timber.e("zoom level changed=$zoomLevel")
    }
  }

  object BooleanToMapViewState : Function<Boolean, MapState> {
    override fun apply(it: Boolean): MapState {
      return if (it) MapState.ReadyState else MapState.DismissedState
    }
  }

  object ThrowableToMapViewState : Function<Throwable, MapState> {
    override fun apply(t: Throwable): MapState {
      return MapState.ErrorMapState(t, true)
    }
  }

  object MapSettingsChangeLogger : Consumer<MapSettings> {
    override fun accept(t: MapSettings) {
      Timber.e("incoming map settings change=${t}")
    }
  }

  object MapStateSetLogger : Consumer<MapState> {
    override fun accept(t: MapState) {
      Timber.e("setting map state=${t}")
    }
  }

  object FatalErrorConsumerNoPeriod : Consumer<Throwable> {
    override fun accept(e: Throwable) {
      // Throwing inside an error consumer sends the exception to the RxJava global error handler,
      // which by default crashes the app.
      throw IllegalStateException("MUST not happen fix it")
    }
  }

  object FatalErrorConsumerFix : Consumer<Throwable> {
    override fun accept(e: Throwable) {
      throw IllegalStateException("MUST not happen. Fix it")
    }
  }

  object FatalErrorConsumerFixDot : Consumer<Throwable> {
    override fun accept(e: Throwable) {
      throw IllegalStateException("MUST not happen Fix it.")
    }
  }

  object FatalErrorConsumerWithCause : Consumer<Throwable> {
    override fun accept(e: Throwable) {
      throw IllegalStateException("MUST not happen. Fix it!", e)
    }
  }

  object MustNotHappenFixConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
      throw IllegalStateException("MUST not happen fix it!")
    }
  }

  object MustNotHappenConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
      throw IllegalStateException("MUST not happen. Fix it")
    }
  }
}
