package com.garsatro.pocketfleet.v1.start

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garsatro.pocketfleet.v1.authorization.TokenRefresher
import com.garsatro.pocketfleet.v1.mandatoryupdate.MandatoryUpdateRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Waits for all resource loading operations to complete before emitting a [SplashResult]
 * and finishing loading state.
 *
 * @param refreshOAuthTokensUseCase is expected to try to update session during app start.
 * @param remoteConfigRepo is expected to check whether there is a mandatory update.
 */
internal class SplashViewModel(
  private val remoteConfigRepo: MandatoryUpdateRepository,
  private val refreshOAuthTokensUseCase: TokenRefresher
) : ViewModel() {

  /**
   * Minimum splash time in milliseconds.
   */
  private val splashDuration = 2000L

  val done: LiveData<SplashResult>

  /**
   * Disposed when the view model is cleared, so work still running then stops.
   */
  private val disposables = CompositeDisposable()

  init {
    // The start time is taken here, before both operations begin, so their running time counts
    // towards the minimum splash duration.
    done = MutableLiveData<SplashResult>().apply {
      val sessionUpdateRequested = SystemClock.elapsedRealtime()

      // Token refresh and the update check run together and combine into one result; any failure
      // is logged and replaced by a result with no update and no authorization, so the error
      // callback should never fire.
      Single
        .zip(
          refreshOAuthTokensUseCase.execute(),
          remoteConfigRepo.appUpdateMandatory(),
          { authorized, updateMandatory -> SplashResult(true, updateMandatory, authorized) }
        )
        .flatMap { result -> Single.just(result).delay(delay(sessionUpdateRequested), TimeUnit.MILLISECONDS) }
        .doOnError { e -> Timber.e(e, "splash operations failed.") }
        .onErrorReturn { SplashResult(true, false, false) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          { splashResult -> setValue(splashResult) },
          { throw IllegalStateException("MUST not happen. Fix it!") }
        ).also { disposables.add(it) }
    }
  }

  override fun onCleared() {
    disposables.dispose()
    super.onCleared()
  }

  /**
   * Returns how much longer the splash must stay so it lasts at least two seconds; e.g. started at
   * 1000 and now 1500 gives 2000 - 500 = 1500, and anything past two seconds clamps to 0.
   */
  private fun delay(start: Long) = Math.max(0, splashDuration - (SystemClock.elapsedRealtime() - start))
}
