/*
 * Drives a dialog with two tabbed panels, vehicle groups and vehicle filters, backed by
 * VehiclesFilterViewModel. setupDialog first sends a setup event and wires both lists so that item
 * clicks become view-model events, then observes view states and routes each kind to a renderer.
 * The two panel containers sit side by side, and selecting a tab slides them horizontally with
 * translationX animations. When the dialog is dismissed, the currently selected tab position is
 * handed back to the view model.
 */
package com.garsatro.pocketfleet.v1.adapters

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker
import com.garsatro.pocketfleet.v1.errors.ErrorMapper
import com.garsatro.pocketfleet.v1.ui.BaseDialogFragment
import com.garsatro.pocketfleet.v1.ui.GenericAdapter
import com.garsatro.pocketfleet.v1.ui.InfoView
import com.garsatro.pocketfleet.v1.ui.initWithPOFDefaults
import com.garsatro.pocketfleet.v1.ui.snack
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

class VehicleFilterFragment : BaseDialogFragment() {

    /**
     * Lazy, so the Koin lookup happens on first use inside setupDialog, once the fragment is
     * attached.
     */
    val viewModel: VehiclesFilterViewModel by lazy {
        getViewModel<VehiclesFilterViewModel>()
    }

    /**
     * Shared by both error renderers; only the latest snackbar is kept, and either list rendering
     * data dismisses it.
     */
    private var errorSnackbar: Snackbar? = null
    /**
     * Kept so that a newer count, or dismissing the dialog, can cancel a toast that is still
     * showing.
     */
    private var numberOfResultsToast: Toast? = null

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)

        // Adapters must exist before observing starts, because the renderers cast each list's
        // adapter to GenericAdapter.
        initView(dialog)
        observeViewModel()
    }

    private fun initView(dialog: Dialog) {

        // Sent before the observer is registered; LiveData still delivers the latest state once
        // observeViewModel subscribes.
        viewModel.handle(VehiclesFilterViewModel.ViewModelEvent.LifeCycleSetupDialog)

        dialog.findViewById<InfoView>(ViewIds.vehicles_filter_filter_info).setAction {
            // If the fragment has no activity at click time, the click is ignored.
            activity?.let {
                viewModel.handle(VehiclesFilterViewModel.ViewModelEvent.FilterFeedbackClicked(it))
            }
        }

        val groupsList = dialog.findViewById<RecyclerView>(ViewIds.vehicles_filter_groups_list)
        groupsList.initWithPOFDefaults(GenericAdapter().apply {
            addDelegate(GroupItemAdapter { group ->
                viewModel.handle(VehiclesFilterViewModel.ViewModelEvent.VehicleGroupSelected(group))
            })
        })

        val filtersList = dialog.findViewById<RecyclerView>(ViewIds.vehicles_filter_filters_list)
        // The filters list also gets a section-header delegate, which is why renderFiltersState
        // accepts List<Any> rather than a single item type.
        filtersList.initWithPOFDefaults(GenericAdapter().apply {
            addDelegate(FilterItemAdapter { filter ->
                viewModel.handle(VehiclesFilterViewModel.ViewModelEvent.VehicleFilterSelected(filter))
            })
            addDelegate(SectionHeaderAdapter())
        })
    }

    private fun observeViewModel() {
        // The observer is bound to the fragment's lifecycle, and null states are skipped.
        viewModel.states().observe(this, Observer { state -> state?.let { render(it) } })
    }

    private fun render(state: VehiclesFilterViewModel.ViewState) {

        when (state) {
            is VehiclesFilterViewModel.ViewState.VehicleTabPositionState -> initializeTabPosition(state.tabPosition)
            is VehiclesFilterViewModel.ViewState.VehicleGroupsState -> renderGroupsState(state.groups)
            is VehiclesFilterViewModel.ViewState.VehicleFiltersState -> renderFiltersState(state.filters)
            is VehiclesFilterViewModel.ViewState.NumberOfResultsState -> renderNumberOfResultsState(state.numberOfResults)
            is VehiclesFilterViewModel.ViewState.GroupsErrorState -> renderGroupsError(state.error)
            is VehiclesFilterViewModel.ViewState.FiltersErrorState -> renderFiltersError(state.error)
        }

        Timber.e("render=$state")
    }

    private fun renderGroupsState(groups: List<VehicleGroup>) {

        // Successful data clears any error snackbar, even one raised by the other panel.
        errorSnackbar?.dismiss()

        requireDialog().also { dialog ->

            if (groups.isEmpty()) {
                dialog.findViewById<InfoView>(ViewIds.vehicles_filter_groups_empty).visibility = View.VISIBLE
                dialog.findViewById<LinearLayout>(ViewIds.vehicles_filter_groups_list_container).visibility = View.GONE
            } else {
                dialog.findViewById<InfoView>(ViewIds.vehicles_filter_groups_empty).visibility = View.GONE
                dialog.findViewById<LinearLayout>(ViewIds.vehicles_filter_groups_list_container).visibility = View.VISIBLE

                val groupsList = dialog.findViewById<RecyclerView>(ViewIds.vehicles_filter_groups_list)
                (groupsList.adapter as GenericAdapter).updateItems(groups)
            }
        }
    }

    private fun renderFiltersState(filters: List<Any>) {

        errorSnackbar?.dismiss()

        requireDialog().also { dialog ->

            if (filters.isEmpty()) {
                // An empty filter list shows the info view, which also carries the feedback action
                // set up in initView.
                dialog.findViewById<InfoView>(ViewIds.vehicles_filter_filter_info).visibility = View.VISIBLE
                dialog.findViewById<FrameLayout>(ViewIds.vehicles_filter_filters_container).visibility = View.GONE
            } else {
                dialog.findViewById<InfoView>(ViewIds.vehicles_filter_filter_info).visibility = View.GONE
                dialog.findViewById<FrameLayout>(ViewIds.vehicles_filter_filters_container).visibility = View.VISIBLE

                val filtersList = dialog.findViewById<RecyclerView>(ViewIds.vehicles_filter_filters_list)
                (filtersList.adapter as GenericAdapter).updateItems(filters)
            }
        }
    }

    private fun renderNumberOfResultsState(numberOfResults: Int) {

        // The plural form is picked by the count, which also fills the format argument; for
        // example, 1 selects the singular form with "1" inserted.
        val text = resources.getQuantityString(R.plurals.filter_result, numberOfResults, numberOfResults)
        // Cancelling first stops rapid count updates from queuing one toast after another.
        numberOfResultsToast?.cancel()
        numberOfResultsToast = requireDialog().run {
            val container = findViewById<RelativeLayout>(ViewIds.vehicles_filter_container)
            Toast.makeText(container.context, text, Toast.LENGTH_SHORT)
        }
        numberOfResultsToast?.show()
    }

    private fun renderGroupsError(error: Throwable) {

        // Tracked before the message is mapped and shown.
        trackError(error)

        val errorText = ErrorMapper.i18n(error)

        requireDialog().also {
            val container = it.findViewById<FrameLayout>(ViewIds.vehicles_filter_groups_container)
            // Stored so that a later successful render can dismiss it.
            errorSnackbar = container.snack(errorText)
        }
    }

    private fun renderFiltersError(error: Throwable) {

        trackError(error)

        val errorText = ErrorMapper.i18n(error)

        requireDialog().also {
            val container = it.findViewById<FrameLayout>(ViewIds.vehicles_filter_filters_container)
            errorSnackbar = container.snack(errorText)
        }
    }

    /**
     * The tabs are tagged, so the listener picks a panel by tag rather than by index.
     */
    private fun initializeTabPosition(tabPosition: Int) {

        with(requireDialog()) {

            val tabLayout = findViewById<TabLayout>(ViewIds.vehicles_filter_tabs)

            // setup the tabs
            tabLayout.newTab().also {

                it.setText(R.string.groups)
                it.tag = "GROUPS"

                tabLayout.addTab(it)
            }

            tabLayout.newTab().also {

                it.setText(R.string.filter)
                it.tag = "FILTER"

                tabLayout.addTab(it)
            }

            // select the stored tab and listen for tab changes
            val tab = tabLayout.getTabAt(tabPosition)
            // getTabAt returns null for an out-of-range position, so nothing is selected
            // explicitly. Selection happens before the listener is attached, so it does not
            // animate; the starting offset is set below instead.
            tab?.select()

            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab?.tag == "GROUPS") {
                        switchToGroups()
                    } else if (tab?.tag == "FILTER") {
                        switchToFilter()
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })

            // move the container of the unselected tab off screen (0 = groups, 1 = filter)
            requireDialog().also {
                // post waits for layout so that width is measured. For example, position 0 with
                // width 1080 puts filters at +1080 (off the right edge). Position 1 puts groups at
                // -1080 (off the left edge). Any other value leaves both panels in place.
                when (tabPosition) {
                    0 -> {

                        val filters = it.findViewById<FrameLayout>(ViewIds.vehicles_filter_filters_container)
                        filters.post {
                            filters.translationX = filters.width.toFloat()
                        }
                    }
                    1 -> {

                        val groups = it.findViewById<FrameLayout>(ViewIds.vehicles_filter_groups_container)
                        groups.post {
                            groups.translationX = -groups.width.toFloat()
                        }
                    }
                }
            }
        }
    }

    private fun setSelectedTabPosition() {

        // Reads the selected tab from the view and reports it through the dismiss event.
        viewModel.handle(VehiclesFilterViewModel.ViewModelEvent.LifeCycleOnDismiss(requireDialog().run {
            val tabs = findViewById<TabLayout>(ViewIds.vehicles_filter_tabs)
            tabs.selectedTabPosition
        }))
    }

    private fun switchToGroups() {

        translateTabs(true)
    }

    private fun switchToFilter() {

        translateTabs(false)
    }

    /**
     * true shows groups and pushes filters off to the right; false pushes groups off to the left
     * and shows filters. Unlike the initial offset, which uses each container's own width, this
     * uses the outer container's width.
     */
    private fun translateTabs(firstSelected: Boolean) {

        dialog?.also {


            // Cancelling running animations makes the new ones start from the current translation
            // when tabs are switched quickly.
            it.findViewById<FrameLayout>(ViewIds.vehicles_filter_groups_container).animate().cancel()
            it.findViewById<FrameLayout>(ViewIds.vehicles_filter_filters_container).animate().cancel()

            val containerWidth = it.findViewById<RelativeLayout>(ViewIds.vehicles_filter_container).width.toFloat()

            if (firstSelected) {
                it.findViewById<FrameLayout>(ViewIds.vehicles_filter_groups_container).animate()
                        .translationX(0f)
                        .start()

                it.findViewById<FrameLayout>(ViewIds.vehicles_filter_filters_container).animate()
                        .translationX(containerWidth)
                        .start()

            } else {
                it.findViewById<FrameLayout>(ViewIds.vehicles_filter_groups_container).animate()
                        .translationX(-containerWidth)
                        .start()

                it.findViewById<FrameLayout>(ViewIds.vehicles_filter_filters_container).animate()
                        .translationX(0f)
                        .start()
            }
        }

        // Runs after the translation starts; screenName reads the newly selected tab to pick the
        // screen.
        trackScreenVisit()
    }

    override fun screenName() = dialog.let {
        // tab 0 is the groups tab
        if (it?.findViewById<TabLayout>(ViewIds.vehicles_filter_tabs)?.selectedTabPosition == 0) {
            AnalyticsTracker.Screen.VEHICLES_FILTERING_GROUPS
        } else {
            AnalyticsTracker.Screen.VEHICLES_FILTERING_FILTER
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs before super.onDismiss, so the tab layout is read while the fragment still handles
        // the dismissal.
        setSelectedTabPosition()
        // Keeps the result-count toast from outliving the dialog.
        numberOfResultsToast?.cancel()

        super.onDismiss(dialog)
    }

    override fun fragmentTitle() = R.string.vehicles_filtering

    override fun rootLayout() = R.layout.vehicles_filter_fragment
}
