/*
 * Classifies throwables for the UI by picking a string resource for network or other errors and by
 * telling whether an error means the user is not authorized. Each check uses Kotlin type tests, so
 * subclasses of the listed exceptions match too.
 */
package com.garsatro.pocketfleet.v1.errors

import androidx.annotation.StringRes
import com.garsatro.pocketfleet.R
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

object ErrorMapper {
  @StringRes
  fun i18n(throwable: Throwable): Int {
    // when(true) takes the first branch whose condition is true, so only network errors get their
    // own message.
    return when (true) {
      isNetworkError(throwable) -> R.string.error_network
      else -> R.string.error_generic
    }
  }

  fun isNetworkError(throwable: Throwable): Boolean {
    return throwable is ConnectException
      || throwable is UnknownHostException
      || throwable is SocketException
      || throwable is SocketTimeoutException
  }

  /**
   * Only a 401 from HttpException or an UnauthorizedException counts as an auth error; other codes return
   * false.
   */
  fun isUserAuthError(throwable: Throwable) = when (throwable) {
    is HttpException -> throwable.code() == 401
    is UnauthorizedException -> true
    else -> false
  }
}
