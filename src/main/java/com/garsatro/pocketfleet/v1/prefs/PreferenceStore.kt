package com.garsatro.pocketfleet.v1.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import io.reactivex.functions.Cancellable
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import timber.log.Timber

/**
 * A [SharedPreferences] and RxJava wrapper that makes it easy to retrieve, update, and observe
 * values and changes in the base [SharedPreferences].
 *
 * @property name The name used to determine what base Android preference store to use. The
 * instance uses Android's [Context.getSharedPreferences] method to access the base storage
 * mechanism for preferences.
 * @property context The Android [Context].
 */
@SuppressLint("ApplySharedPref")
class PreferenceStore(name: String, context: Context) {

    /**
     * Opened once per instance; every read, write and listener below goes through this same store,
     * so observers only see changes made to the preferences file with this name.
     */
    internal val preferences: SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)
    /**
     * One Gson instance serves both serialization and deserialization, so stored JSON and parsed
     * JSON use the same default settings.
     */
    private val gson: Gson = Gson()

    // create a single observable that shares updates from the internal SharedPreferences instance
    private val preferencesChangeObservable: Observable<String> =
        Observable.create(ChangeObservable()).share()

    /**
     * Retrieves the boolean value for the given preference key.
     *
     * If the given preference key has not been set, the provided default boolean value is returned.
     *
     * @param key The <code>String</code> preference key to look up.
     * @param default The default boolean value to emit if the preference has not been set.
     *
     * @return A <code>Single</code> that emits a boolean.
     */
    fun getBoolean(key: String, default: Boolean): Single<Boolean> {
        // Deferred until subscription, so the read happens on whichever scheduler the caller
        // subscribes on, not when this method is called.
        return Single.fromCallable {
            preferences.getBoolean(key, default)
        }
    }

    /**
     * Retrieves a string value for the given preference key, deserializes it using
     * [Gson][com.google.gson.Gson], and returns it.
     *
     * If the given preference key has not been set or could not be deserialized, the provided
     * default object is returned.
     *
     * @param key The String preference key to look up.
     * @param type The type of class into which the serialized JSON will be deserialized.
     * @param defaultValue The default object to emit if the preference has not been set or could
     * not be deserialized.
     *
     * @return A <code>Single</code> that emits an object of the provided type from preferences.
     */
    fun <T> getSerializedJson(key: String, type: Class<T>, defaultValue: T): Single<T> {
        return Single.fromCallable {
            // An empty-string default lets a missing key and a stored empty string take the same
            // path to defaultValue.
            val currentPreference: String? = preferences.getString(key, "")
            if (currentPreference.isNullOrEmpty()) {
                defaultValue
            } else {
                // Any parse failure, including a type mismatch, is logged and falls back to
                // defaultValue, so the Single never errors on bad stored data.
                try {
                    // Gson can return null for the JSON literal "null", and that null is emitted
                    // as is.
                    gson.fromJson(currentPreference, type)
                } catch (e: Throwable) {
                    Timber.e(e, "can't deserialize persisted value")
                    defaultValue
                }
            }
        }
    }

    /**
     * Retrieves the string value for the given preference key.
     *
     * If the given preference key has not been set, the provided default string value is returned.
     *
     * @param key The <code>String</code> preference key to look up.
     * @param default The default string value to emit if the preference has not been set.
     *
     * @return A <code>Single</code> that emits a string.
     */
    fun getString(key: String, default: String): Single<String> {
        return Single.fromCallable {
            preferences.getString(key, default)
        }
    }

    /**
     * Creates an <code>Observable</code> of a <code>String</code> preference key that allows you to
     * subscribe to changes to corresponding to the given key in preferences.
     *
     * @param key The <code>String</code> preference key to observe.
     *
     * @return An <code>Observable</code> that will emit whenever the preference changes
     */
    fun observe(key: String): Observable<String> {
        // Only emits on changes made after subscribing; the current value is not emitted first, so
        // callers wanting it must also call a getter.
        return preferencesChangeObservable
            .filter { it == key }
    }

    /**
     * Saves a boolean value in preferences for the given preference key.
     *
     * @param key The <code>String</code> preference key to store.
     * @param value The boolean preference value for the given key.
     *
     * @return A <code>Completable</code> that signals the completion of the preference update.
     */
    fun putBoolean(key: String, value: Boolean): Completable {
        // commit() writes synchronously and its boolean result is discarded, so the Completable
        // completes even if the write failed.
        return Completable.fromAction {
            preferences
                .edit()
                .putBoolean(key, value)
                .commit()
        }
    }

    /**
     * Serializes the provided object using [Gson][com.google.gson.Gson] and stores the resulting
     * JSON string in preferences along with the given key.
     *
     * @param key The <code>String</code> preference key to store.
     * @param value The object to serialize and store as the value associated with the given
     * preference key.
     *
     * @return A <code>Completable</code> that signals the completion of the preference update.
     */
    fun putSerializedJson(key: String, value: Any): Completable {
        // Serialization runs inside the action, so a Gson exception surfaces as an error of the
        // Completable rather than being thrown here.
        return Completable.fromAction {
            val updatedPreference: String =
                gson.toJson(value)
            preferences
                .edit()
                .putString(key, updatedPreference)
                .commit()
        }
    }

    /**
     * Saves a string value in preferences for the given preference key.
     *
     * @param key The <code>String</code> preference key to store.
     * @param value The string preference value for the given key.
     *
     * @return A <code>Completable</code> that signals the completion of the preference update.
     */
    fun putString(key: String, value: String): Completable {
        return Completable.fromAction {
            preferences
                .edit()
                .putString(key, value)
                .commit()
        }
    }

    /**
     * The implementation of <code>ObservableOnSubscribe</code> for this <code>Observable</code> that
     * registers a <code>OnSharedPreferenceChangeListener</code> per subscription and allows for
     * un-registering the listener when the <code>Observable</code> is unsubscribed.
     */
    private inner class ChangeObservable : ObservableOnSubscribe<String> {
        override fun subscribe(emitter: ObservableEmitter<String>) {
            val listener: ChangeListener = ChangeListener(emitter)
            // The cancellable is set before registering, so disposing the emitter always
            // unregisters this listener.
            emitter.setCancellable(UnregisterListener(listener))
            // SharedPreferences keeps listeners only weakly; this listener stays reachable through
            // the cancellable held by the emitter.
            preferences.registerOnSharedPreferenceChangeListener(listener)
        }

        /**
         * The Cancellable implementation for [ObservableOnSubscribe.subscribe] that
         * un-registers the [SharedPreferences.OnSharedPreferenceChangeListener] when the
         * [preferencesChangeObservable] is unsubscribed.
         *
         * @param listener The <code>OnSharedPreferenceChangeListener</code> instance to unregister
         * from the internal <code>SharedPreferences</code>.
         */
        private inner class UnregisterListener(private val listener:
                                               SharedPreferences.OnSharedPreferenceChangeListener) :  Cancellable {
            override fun cancel() {
                preferences.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }
    }

    /**
     * Forwards the key of every changed preference to the emitter.
     */
    private class ChangeListener(private val emitter: ObservableEmitter<String>) :
        SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * The key is forwarded unchanged; nothing is emitted for a preference whose value is set
         * to what it already was.
         */
        override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String) {
            emitter.onNext(key)
        }
    }
}
