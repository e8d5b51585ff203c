/*
 * Shows the legal links in a dialog. setupDialog creates the error renderer, sets up the list and
 * then calls loadLinks. loadLinks observes the view model's links and passes each result to
 * render. render sends Success to populateList, which attaches an adapter whose clicks go back to
 * the view model, sends Failure to the error renderer, and ignores Loading.
 */
package com.garsatro.pocketfleet.v1.legal

import android.annotation.SuppressLint
import android.app.Dialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker.Screen
import com.garsatro.pocketfleet.v1.ui.BaseDialogFragment
import com.garsatro.pocketfleet.v1.ui.ViewStateRenderer
import com.garsatro.pocketfleet.v1.ui.initWithPOFDefaults
import com.garsatro.pocketfleet.v1.util.Resource
import org.koin.androidx.viewmodel.ext.android.viewModel

class LegalFragment : BaseDialogFragment() {

    val viewModel: LegalViewModel by viewModel()
    private lateinit var progressErrorRenderer: ViewStateRenderer

    override fun rootLayout() = R.layout.legal_fragment
    override fun fragmentTitle() = R.string.navigation_drawer_legal
    override fun screenName() = Screen.LEGAL

    private fun initList(dialog: Dialog) {
        dialog.findViewById<RecyclerView>(ViewIds.legal_list)?.initWithPOFDefaults()
    }

    private fun loadLinks() {
        // Each call asks the view model for a fresh load, and the result lands in the same
        // LiveData. A null emission is skipped.
        viewModel.getLegalLinks().observe(this,
            Observer { result: Resource<List<LegalEntry>>? -> result?.let { render(it) } })
    }

    private fun populateList(entries: List<LegalEntry>) {
        val adapter = LegalAdapter(entries) { entry ->
            activity?.let { viewModel.legalLinkClicked(it, entry) }
        }

        val dialog = requireDialog()
        dialog.findViewById<RecyclerView>(ViewIds.legal_list).adapter = adapter
    }

    private fun render(result: Resource<List<LegalEntry>>) {
        when (result) {
            is Resource.Success -> populateList(result.value)
            is Resource.Failure -> progressErrorRenderer.renderError(result.error)
            Resource.Loading -> {}
        }
    }

    override fun onDestroyView() {
        // This throws if setupDialog never ran, because the lateinit renderer would still be
        // unset.
        progressErrorRenderer.clear()
        super.onDestroyView()
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // The renderer must be assigned before loadLinks, because a Failure result reaches render
        // and uses it.
        progressErrorRenderer = ViewStateRenderer(null, dialog.findViewById<ConstraintLayout>(ViewIds.error_screen))
        initList(dialog)
        loadLinks()
    }
}
