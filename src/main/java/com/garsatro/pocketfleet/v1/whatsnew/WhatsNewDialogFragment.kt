/*
 * Shows the changelog in a dialog. setupDialog first builds the list with a GenericAdapter holding
 * only the WhatsNewAdapterDelegate, then subscribes to the view model's state stream. Each
 * non-null state is rendered: a data state replaces the adapter's items, and an error state is
 * tracked and shown as a snackbar over the list. The list must exist before observing, because
 * renderData looks up the list and casts its adapter to GenericAdapter.
 */
package com.garsatro.pocketfleet.v1.whatsnew

import android.annotation.SuppressLint
import android.app.Dialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker.Screen
import com.garsatro.pocketfleet.v1.errors.ErrorMapper
import com.garsatro.pocketfleet.v1.ui.BaseDialogFragment
import com.garsatro.pocketfleet.v1.ui.GenericAdapter
import com.garsatro.pocketfleet.v1.ui.initWithPOFDefaults
import com.garsatro.pocketfleet.v1.ui.snack
import com.garsatro.pocketfleet.v1.whatsnew.WhatsNewViewModel.WhatsNewState
import com.garsatro.pocketfleet.v1.whatsnew.WhatsNewViewModel.WhatsNewState.WhatsNewErrorState
import com.garsatro.pocketfleet.v1.whatsnew.WhatsNewViewModel.WhatsNewState.WhatsNewDataState
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class WhatsNewDialogFragment : BaseDialogFragment() {

    private val viewModel: WhatsNewViewModel by viewModel()

    override fun screenName(): Screen {
        return Screen.WHATS_NEW
    }

    override fun rootLayout(): Int {
        return R.layout.whats_new_fragment
    }

    override fun fragmentTitle(): Int {
        return R.string.whats_new
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // This must run before observeViewModel so the adapter is in place when the first state
        // arrives.
        initList(dialog)
        observeViewModel()
    }

    private fun initList(dialog: Dialog) {
        val list = dialog.findViewById<RecyclerView>(ViewIds.whats_new_list)
        val adapter = GenericAdapter()
        adapter.addDelegate(WhatsNewAdapterDelegate())
        list.initWithPOFDefaults(adapter, false)
    }

    private fun observeViewModel() {
        // LiveData delivers states only while this fragment is at least started, and drops the
        // observer when it is destroyed.
        viewModel.states().observe(this, Observer {
            if (it != null) {
                render(it)
            }
        })
    }

    private fun render(newState: WhatsNewState) {
        // The when runs the matching render branch while the log string is built, so rendering
        // happens even when no verbose logging is planted.
        Timber.v(
            "render=${
            when (newState) {
                is WhatsNewDataState -> renderData(newState.entries)
                is WhatsNewErrorState -> renderError(newState.throwable)
            }
            }"
        )
    }

    private fun renderData(entries: List<WhatsNewEntry>) {
        // requireDialog throws IllegalStateException if the dialog is gone.
        requireDialog().findViewById<RecyclerView>(ViewIds.whats_new_list).apply {
            (adapter as GenericAdapter).updateItems(entries)
        }
    }

    private fun renderError(throwable: Throwable) {
        trackError(throwable)
        // The mapped message id is shown as a snackbar anchored to the list, so the dialog stays
        // open with whatever items it already has.
        ErrorMapper.i18n(throwable)
            .let { errorMessageId ->
                requireDialog().findViewById<RecyclerView>(ViewIds.whats_new_list).snack(errorMessageId)
            }
    }

}
