/*
 * Models a loading state, a success that carries a value, or a failure that carries a Throwable.
 * Failure and Loading use Nothing, so they fit any Resource<T>.
 */
package com.garsatro.pocketfleet.v1.util

sealed class Resource<out T> {
    data class Success<out T>(val value: T) : Resource<T>()
    data class Failure(val error: Throwable) : Resource<Nothing>()
    object Loading : Resource<Nothing>()
}
