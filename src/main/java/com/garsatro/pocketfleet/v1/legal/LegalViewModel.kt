/*
 * Loads legal links off the main thread and handles link clicks. getLegalLinks reads a
 * remote-config flag, passes it to the use case and posts the result into one LiveData, which
 * starts at Loading. Each call launches another load into that same LiveData. Clicks on the
 * licenses entry open the in-app web view, and every other entry goes to LinkOpener.
 */
package com.garsatro.pocketfleet.v1.legal

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.mandatoryupdate.MandatoryUpdateRepository
import com.garsatro.pocketfleet.v1.util.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class LegalViewModel(
    private val getLegalLinksUseCase: GetLegalLinksUseCase,
    private val htmlLinkOpener: LinkOpener,
    private val remoteConfigRepo: MandatoryUpdateRepository,
    private val ioDispatcher: CoroutineContext = Dispatchers.IO
) : ViewModel() {

    private val legalLinksLiveData = MutableLiveData<Resource<List<LegalEntry>>>()

    init {
        legalLinksLiveData.setValue(Resource.Loading)
    }

    fun getLegalLinks(): LiveData<Resource<List<LegalEntry>>> {
        viewModelScope.launch(ioDispatcher) {
            // blockingGet holds this coroutine's thread, which is acceptable only because it runs
            // on ioDispatcher.
            val useNewLegal = remoteConfigRepo.useNewLegal().blockingGet()
            // postValue is needed because this runs off the main thread.
            legalLinksLiveData.postValue(getLegalLinksUseCase.getLegalLinksByCountry(useNewLegal))
        }
        return legalLinksLiveData
    }

    fun legalLinkClicked(activity: FragmentActivity, entry: LegalEntry) {
        // The licenses entry is shown in the in-app web view
        if (entry.text == R.string.licenses) {
            val intent = WebViewActivity.createIntent(activity, entry.text, entry.link)
            activity.startActivity(intent)
        } else {
            htmlLinkOpener.open(entry.link)
        }
    }
}
