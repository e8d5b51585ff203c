package com.garsatro.pocketfleet.v1.ui

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds the view model's subscriptions: [clear] disposes them and keeps accepting new ones; all
 * are disposed when the view model is cleared.
 */
abstract class BaseViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    fun add(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * This never returns null despite the nullable type.
     */
    fun getDisposables(): CompositeDisposable? = disposables

    fun clear() {
        disposables.clear()
    }

    /**
     * After dispose, the composite disposes anything added later at once, so late subscriptions
     * cannot leak.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
