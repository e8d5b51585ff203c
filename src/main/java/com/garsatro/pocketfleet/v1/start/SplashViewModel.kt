package com.garsatro.pocketfleet.v1.start

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.o
import com.garsatro.pocketfleet.v1.authorization.TokenRefresher
import com.garsatro.pocketfleet.v1.mandatoryupdate.MandatoryUpdateRepository
import i.b.r
import java.util.concurrent.TimeUnit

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

  init {
    // The start time is taken here, before both operations begin, so their running time counts
    // towards the minimum splash duration.
    done = o<SplashResult>().apply {
      val sessionUpdateRequested = SystemClock.elapsedRealtime()

      // Token refresh and the update check run together and combine into one result; any failure
      // is logged and replaced by a result with no update and no authorization, so the error
      // callback should never fire.
      r
        .v(
          refreshOAuthTokensUseCase.execute(),
          remoteConfigRepo.appUpdateMandatory(),
          { authorized, updateMandatory -> SplashResult(true, updateMandatory, authorized) }
        )
        .d(delay(sessionUpdateRequested), TimeUnit.MILLISECONDS)
        .f { e -> n.a.a.c(e, "splash operations failed.") }
        .q { SplashResult(true, false, false) }
        .t(i.b.e0.a.b())
        .p(i.b.w.b.a.a())
        .r(
          { splashResult -> i(splashResult) },
          { throw IllegalStateException("MUST not happen. Fix it!") }
        )
    }
  }

  /**
   * Returns how much longer the splash must stay so it lasts at least two seconds; e.g. started at
   * 1000 and now 1500 gives 2000 - 500 = 1500, and anything past two seconds clamps to 0.
   */
  private fun delay(start: Long) = Math.max(0, splashDuration - (SystemClock.elapsedRealtime() - start))
}
