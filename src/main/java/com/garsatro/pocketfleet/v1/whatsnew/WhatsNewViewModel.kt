/*
 * Loads the change log once, when the view model is created, and publishes the result as a
 * nullable WhatsNewState in LiveData. The repository stream is subscribed on the IO scheduler and
 * observed on the main thread, so states.value is set on the main thread. Success becomes a data
 * state, Failure becomes an error state, and any other Resource becomes null.
 */
package com.garsatro.pocketfleet.v1.whatsnew

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garsatro.pocketfleet.v1.ui.BaseViewModel
import com.garsatro.pocketfleet.v1.util.Resource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WhatsNewViewModel(
    private val whatsNewRepository: WhatsNewRepository
) : BaseViewModel() {

    sealed class WhatsNewState() {
        data class WhatsNewDataState(val entries: List<WhatsNewEntry>) : WhatsNewState()
        data class WhatsNewErrorState(val throwable: Throwable) : WhatsNewState()
    }

    /**
     * LiveData hands the latest state to each newly active observer, so observers that attach
     * after loading still receive it.
     */
    private val states = MutableLiveData<WhatsNewState?>()

    fun states(): LiveData<WhatsNewState?> = states

    private fun loadWhatsNewEntries() {
        val observeChangeLogDisposable = whatsNewRepository.observeChangeLog()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loadLogResource ->
                states.value = when (loadLogResource) {
                    is Resource.Success -> WhatsNewState.WhatsNewDataState(
                        entries = loadLogResource.value
                    )
                    is Resource.Failure -> WhatsNewState.WhatsNewErrorState(
                        throwable = loadLogResource.error
                    )
                    else -> null
                }
            }, { throw IllegalStateException("MUST not happen. Fix it!") })

        // The subscription is handed to BaseViewModel's add.
        add(observeChangeLogDisposable)
    }

    init {
        loadWhatsNewEntries()
    }
}
