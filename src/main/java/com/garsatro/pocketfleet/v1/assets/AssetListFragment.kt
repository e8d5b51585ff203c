/*
 * Shows a searchable, pull-to-refresh list of either drivers or vehicles, chosen by a parcelable
 * config stored in the fragment arguments. Lifecycle, search, filter, refresh and item-selection
 * events go to an injected view model. Each state the view model emits is rendered by toggling the
 * swipe container, the intro and no-results frames and a progress/error renderer. States are
 * observed with the fragment as lifecycle owner, so they arrive only once the fragment is started,
 * after onViewCreated has built the renderer. Create instances through the companion invoke,
 * because config() throws when the "config" argument is absent.
 */
package com.garsatro.pocketfleet.v1.assets

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.adapters.AssetListAdapter
import com.garsatro.pocketfleet.v1.adapters.VehicleGroupHeaderDelegate
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker
import com.garsatro.pocketfleet.v1.assets.AssetsViewModel.ViewState
import com.garsatro.pocketfleet.v1.drivers.DriverListAdapter
import com.garsatro.pocketfleet.v1.errors.ErrorMapper
import com.garsatro.pocketfleet.v1.ui.BaseFragment
import com.garsatro.pocketfleet.v1.ui.DimensionUtils
import com.garsatro.pocketfleet.v1.ui.GenericAdapter
import com.garsatro.pocketfleet.v1.ui.SearchMenuHelper
import com.garsatro.pocketfleet.v1.ui.ViewStateRenderer
import com.garsatro.pocketfleet.v1.util.KeyboardUtils
import org.koin.android.ext.android.inject
import timber.log.Timber

/*
 * Generic list view that shows a list of assets, used for drivers and vehicles
 */
class AssetListFragment : BaseFragment(R.layout.asset_search_view_flipper) {

    /**
     * Injected helper that owns the search and filter menu items: it gets its callbacks in
     * onCreate, its menu items in onCreateOptionsMenu, the filter flag in renderData, and stores
     * its state in onDestroyView.
     */
    private val searchFilterMenuItemRenderer: SearchMenuHelper by inject()

    /**
     * The adapter belongs to the fragment instance, not its view, so it keeps the last items
     * across view recreation and itemCount in renderLoading and renderError reflects earlier
     * renders.
     */
    private val genericAdapter = GenericAdapter().apply {
        // Only asset items report selection to the view model; driver and group header rows have no
        // click handler here.
        addDelegate(AssetListAdapter { vehicle ->
            viewModel.handle(AssetsViewModel.ViewEvent.ListItemSelectedEvent(vehicle))
        })
        addDelegate(DriverListAdapter())
        addDelegate(VehicleGroupHeaderDelegate())
    }

    private val viewModel: AssetsViewModel by inject()


    /**
     * Assigned in onViewCreated; any render call before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var progressErrorRenderer: ViewStateRenderer

    private fun createScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A missing or non-linear layout manager falls back to position 0, which flattens
                // the toolbar.
                val layoutManager = requireView().findViewById<RecyclerView>(ViewIds.asset_list)!!.layoutManager as? LinearLayoutManager
                val firstPos = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0
                // Toolbar is flat only while the first row is fully visible; scrolled so row 3 is
                // the first complete one gives 14f, and NO_POSITION (-1, no fully visible row)
                // also gives 14f.
                if (firstPos == 0) {
                    setToolbarElevation(0f)
                } else {
                    setToolbarElevation(14f)
                }
            }
        }
    }

    /**
     * Called from several lifecycle methods and render paths, so a fragment built without the
     * "config" argument fails on first use.
     */
    private fun config(): AssetListConfig = arguments?.getParcelable<AssetListConfig>("config")
            ?: throw IllegalArgumentException("No config given")

    /**
     * Because the when is used as an expression feeding also, it must cover every ViewState, so a
     * new state type needs a branch here before it compiles.
     */
    private fun render(state: ViewState) {
        when (state) {
            ViewState.IdleState -> renderSearchHint()
            ViewState.EmptyState -> renderNoSearchResult()
            ViewState.LoadingState -> renderLoading()
            is ViewState.ContentState -> renderData(state.data, state.filterActive)
            is ViewState.ErrorState -> renderError(state.error)
        }.also { Timber.v("render state=$state") }
    }

    /**
     * Makes the list the only visible content: swipe container shown, spinner stopped, pull
     * re-enabled, progress/error hidden, and both info frames gone.
     */
    private fun renderData(data: List<Any>, filterActive: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.asset_list_swipe_container)!!.visibility = VISIBLE
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.asset_list_swipe_container)!!.isRefreshing = false
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.asset_list_swipe_container)!!.isEnabled = true
        progressErrorRenderer.hide()
        genericAdapter.updateItems(data)
        requireView().findViewById<FrameLayout>(ViewIds.search_no_results)!!.visibility = GONE
        requireView().findViewById<FrameLayout>(ViewIds.search_intro)!!.visibility = GONE

        searchFilterMenuItemRenderer.updateMenuItems(filterActive)
    }


    /**
     * Auth errors are handed to the authorization callback and change no views here. Otherwise,
     * with an empty list a full-screen error with a retry action is shown and pull-to-refresh is
     * disabled, so retry is the only way back; with rows present they stay visible, a snackbar
     * with a refresh action appears, and pulling stays enabled.
     */
    private fun renderError(error: Throwable) {
        trackError(error)
        if (ErrorMapper.isUserAuthError(error)) {
            authorizationCallback().onAuthError()
        } else {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.asset_list_swipe_container)!!.visibility = VISIBLE
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.asset_list_swipe_container)!!.isRefreshing = false
            val errorI18N = ErrorMapper.i18n(error)
            if (genericAdapter.itemCount == 0) {
                progressErrorRenderer.renderError(errorI18N) {
                    viewModel.handle(AssetsViewModel.ViewEvent.RefreshEvent)
                }
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.asset_list_swipe_container)!!.isEnabled = false
            } else {
                progressErrorRenderer.renderSnack(errorI18N, {
                    viewModel.handle(AssetsViewModel.ViewEvent.RefreshEvent)
                }, R.drawable.ic_icon_snackbar_refresh)
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.asset_list_swipe_container)!!.isEnabled = true
            }
        }
    }

    /**
     * With rows already shown nothing changes, so old data stays on screen during a reload instead
     * of being replaced by the progress screen.
     */
    private fun renderLoading() {
        if (genericAdapter.itemCount == 0) {
            progressErrorRenderer.renderProgress()
        }
    }

    private fun renderNoSearchResult() {
        progressErrorRenderer.hide()
        // INVISIBLE keeps the list's layout space, while the info frames use GONE.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.asset_list_swipe_container)!!.visibility = INVISIBLE
        requireView().findViewById<FrameLayout>(ViewIds.search_no_results)?.visibility = VISIBLE
        requireView().findViewById<FrameLayout>(ViewIds.search_intro)!!.visibility = GONE
    }

    private fun renderSearchHint() {
        progressErrorRenderer.hide()
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.asset_list_swipe_container)!!.visibility = INVISIBLE
        // VEHICLES gets the vehicle hint; any other list type, here DRIVERS, gets the driver hint.
        requireView().findViewById<TextView>(ViewIds.info_screen_message)!!.setText(if (config().listType == ListType.VEHICLES) {
            R.string.search_hint_vehicles
        } else {
            R.string.search_hint_drivers
        })
        requireView().findViewById<FrameLayout>(ViewIds.search_intro)!!.visibility = VISIBLE
        requireView().findViewById<FrameLayout>(ViewIds.search_no_results)?.visibility = GONE
    }

    private fun setupSwipeLoader() {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.asset_list_swipe_container)!!.let {
            it.setColorSchemeResources(R.color.color_primary)
            // Pulling the list sends the same RefreshEvent as the retry actions in renderError.
            it.setOnRefreshListener {
                viewModel.handle(AssetsViewModel.ViewEvent.RefreshEvent)
            }
        }
    }

    /**
     * Store the search view state
     */
    private fun storeSearchViewState() {
        searchFilterMenuItemRenderer.storeSearchViewState()
    }

    /**
     * DRIVERS_TAB or VEHICLES_TAB, as set by the companion invoke.
     */
    override fun screenName(): AnalyticsTracker.Screen = config().screen

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so requireView() already has the swipe container.
        setupSwipeLoader()
        setToolbarTitle(config().titleId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Expanding search reports searchOpened and tracks the config's search screen; collapsing
        // reports searchClosed and calls trackScreenVisit with no argument; each query change is
        // sent as it is typed; recreation is ignored.
        searchFilterMenuItemRenderer.setup(queryTextChanged = {
            viewModel.handle(AssetsViewModel.ViewEvent.SearchEvent(query = it))
        }, searchViewExpanded = {
            viewModel.handle(AssetsViewModel.ViewEvent.SearchEvent(searchOpened = true))
            trackScreenVisit(config().searchScreen)
        }, searchViewCollapsed = {
            viewModel.handle(AssetsViewModel.ViewEvent.SearchEvent(searchClosed = true))
            trackScreenVisit()
        }, searchViewRecreated = { })

        // Null states are skipped rather than rendered.
        viewModel.states().observe(this, Observer { state ->
            state?.let {
                render(it)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.asset_list_menu, menu)
        // Only the vehicle list passes a filter item; for drivers the helper receives null.
        val filterMenuItem = if (config().listType == ListType.VEHICLES) menu.findItem(R.id.action_filter) else null
        val searchMenuItem = menu.findItem(R.id.action_search)
        searchFilterMenuItemRenderer.onCreateOptionsMenu(filterMenuItem, searchMenuItem)
    }

    override fun onDestroyView() {
        // Resets the toolbar to 1dp, since the scroll listener may have left it at 0 or 14.
        setToolbarElevation(DimensionUtils.dpToPx(1))
        storeSearchViewState()
        progressErrorRenderer.clear()
        super.onDestroyView()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for the filter item even when fragmentManager is null and no FilterEvent is
        // sent.
        return if (item.itemId == R.id.action_filter) {
            fragmentManager?.let {
                viewModel.handle(AssetsViewModel.ViewEvent.FilterEvent(it))
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with StopEvent in onStop, which is sent before super.onStop.
        viewModel.handle(AssetsViewModel.ViewEvent.LifecycleStartEvent(config().listType))
    }

    override fun onStop() {
        viewModel.handle(AssetsViewModel.ViewEvent.StopEvent)
        super.onStop()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Progress and error screens are both managed by this one renderer, which render,
        // renderLoading and renderError drive.
        progressErrorRenderer = ViewStateRenderer(
                requireView().findViewById(ViewIds.progress_screen)!!,
                requireView().findViewById(ViewIds.error_screen)!!)

        requireView().findViewById<RecyclerView>(ViewIds.asset_list)!!.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.asset_list)!!.setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(ViewIds.asset_list)!!.adapter = genericAdapter
        requireView().findViewById<RecyclerView>(ViewIds.asset_list)!!.addOnScrollListener(createScrollListener())
        // Returning false lets the touch continue to the RecyclerView, so scrolling and row clicks
        // still work while the keyboard is hidden; activity!! throws if the fragment is detached.
        requireView().findViewById<RecyclerView>(ViewIds.asset_list)!!.setOnTouchListener { _, _ ->
            KeyboardUtils.hideKeyboard(activity!!)
            false
        }
    }

    // configuration handed to the fragment as a parcelable argument
    data class AssetListConfig(val titleId: Int, val listType: ListType, val screen: AnalyticsTracker.Screen, val searchScreen: AnalyticsTracker.Screen) : Parcelable {
        /**
         * Write order must match createFromParcel: int title, then list type, screen and search
         * screen as enum names.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(titleId)
            parcel.writeString(listType.name)
            parcel.writeString(screen.name)
            parcel.writeString(searchScreen.name)
        }

        /**
         * No file descriptors are written, so 0.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AssetListConfig> = object : Parcelable.Creator<AssetListConfig> {
                // valueOf throws IllegalArgumentException for an unknown name, so renaming a
                // ListType or Screen constant breaks reading an argument bundle written with the
                // old name.
                override fun createFromParcel(`in`: Parcel): AssetListConfig {
                    return AssetListConfig(`in`.readInt(), ListType.valueOf(`in`.readString()!!), AnalyticsTracker.Screen.valueOf(`in`.readString()!!), AnalyticsTracker.Screen.valueOf(`in`.readString()!!))
                }

                override fun newArray(size: Int): Array<AssetListConfig?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Picks the config, the hint text and whether the filter menu item is offered.
     */
    enum class ListType {
        DRIVERS, VEHICLES
    }

    companion object {

        /**
         * Lets callers write AssetListFragment(ListType.DRIVERS), which yields title
         * function_drivers, screen DRIVERS_TAB and search screen DRIVER_SEARCH, stored under the
         * key config() reads.
         */
        operator fun invoke(listType: ListType): AssetListFragment {
            val config: AssetListConfig = when (listType) {
                ListType.DRIVERS -> AssetListConfig(R.string.function_drivers, ListType.DRIVERS, AnalyticsTracker.Screen.DRIVERS_TAB, AnalyticsTracker.Screen.DRIVER_SEARCH)
                ListType.VEHICLES -> AssetListConfig(R.string.function_vehicles, ListType.VEHICLES, AnalyticsTracker.Screen.VEHICLES_TAB, AnalyticsTracker.Screen.VEHICLE_SEARCH)
            }
            return AssetListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("config", config)
                }
            }
        }
    }
}
