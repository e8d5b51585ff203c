package com.garsatro.pocketfleet.v1.ui

import android.content.Context
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import com.garsatro.pocketfleet.R
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Helps with the logic of using a search icon on a view. All menu [searchMenuItem], [filterMenuItem]
 * items could be null.
 *
 * The search session is stored with [storeSearchViewState] and restored in [onCreateOptionsMenu], so a user
 * returning to the page gets back the expanded search view with its query and the filter icon hidden.
 *
 * The search and filter icons are not visible at the same time: expanding the search view hides the filter
 * icon and collapsing it shows the filter icon again.
 */
class SearchMenuHelper(

    private val context: Context,

) {

    // View references
    private var filterMenuItem: MenuItem? = null
    private var searchMenuItem: MenuItem? = null
    private var searchView: SearchView? = null

    // Utils
    private var queryString: CharSequence? = null
    private var queryTextChanged: (String) -> Unit = {}
    private var searchViewExpanded: () -> Unit = {}
    private var searchViewCollapsed: () -> Unit = {}
    private var searchViewRecreated: (String) -> Unit = {}
    /**
     * Set only by closeSearch while it collapses the view and cleared by the first query change
     * that follows, so at most the collapse's change is swallowed; getAndSet reads and resets in
     * one step.
     */
    private val skipNextQueryChange = AtomicBoolean(false)

    private val searchViewTextChangeListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(query: String): Boolean {
            if (!skipNextQueryChange.getAndSet(false)) {
                queryTextChanged(query)
            }
            // Returning true marks the change as handled by this listener.
            return true
        }

        // Returning false leaves submit handling to the SearchView itself.
        override fun onQueryTextSubmit(query: String): Boolean = false
    }

    private val actionExpandListener = object : MenuItem.OnActionExpandListener {
        override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
            // Collapsing always brings the filter icon back, keeping the two icons from showing
            // together.
            filterMenuItem?.isVisible = true
            searchViewCollapsed()
            return true
        }

        override fun onMenuItemActionExpand(item: MenuItem): Boolean {
            // Expanding hides the filter icon before the expanded callback runs.
            filterMenuItem?.isVisible = false
            searchViewExpanded()
            return true
        }
    }

    fun setMenuItems(
        filterMenuItem: MenuItem? = null,
        searchMenuItem: MenuItem? = null
    ) {
        this.filterMenuItem = filterMenuItem
        this.searchMenuItem = searchMenuItem
    }

    /**
     * Call when searching is desired to be stopped which would restore the original state of the menu
     * items (eg. collapsing the search view and showing the filter icon).
     */
    fun closeSearch() {
        searchMenuItem?.let { item ->
            if (item.isActionViewExpanded) {
                // Collapsing the search view emits a query change, skip it so the listener isn't notified.
                skipNextQueryChange.set(true)
                // The expand listener is detached while collapsing so searchViewCollapsed is not
                // called for a programmatic close; the filter icon is then shown by hand.
                item.setOnActionExpandListener(null)
                item.collapseActionView()
                // An empty query or a detached listener emits no change, so the flag is reset here.
                skipNextQueryChange.set(false)
                filterMenuItem?.isVisible = true
                item.setOnActionExpandListener(actionExpandListener)
            }

            // Reattached here because storeSearchViewState detaches the query listener.
            searchView?.setOnQueryTextListener(searchViewTextChangeListener)
        }
    }

    /**
     * Binds the menu items of the options menu and recreates a previously stored search session.
     */
    fun onCreateOptionsMenu(filterItem: MenuItem?, searchItem: MenuItem?) {
        // The current icon is read before the items are replaced, so a filter-active icon survives
        // menu recreation.
        var icon = filterMenuItem?.icon

        filterMenuItem = filterItem
        searchMenuItem = searchItem

        if (icon != null) {
            filterItem?.icon = icon
        }

        searchMenuItem?.also {
            searchMenuItem = it
            // The search item's action view must be a SearchView, otherwise this cast throws.
            searchView = it.actionView as SearchView
            // Lets the expanded search view take the full toolbar width.
            searchView?.maxWidth = Integer.MAX_VALUE

            // A non-null queryString means storeSearchViewState saw an expanded view; null means
            // no session to restore.
            if (queryString != null) {
                // Recreate the stored search session
                it.expandActionView()
                searchView?.setQuery(queryString, false)
                // Clearing focus keeps the keyboard from opening on return.
                searchView?.clearFocus()
                filterMenuItem?.isVisible = false

                searchViewRecreated(queryString?.toString() ?: "")
            }
        }

        // Listen to query text changes
        searchView?.setOnQueryTextListener(searchViewTextChangeListener)

        // The expand listener is attached last so the restore above does not trigger it.
        searchMenuItem?.setOnActionExpandListener(actionExpandListener)
    }

    fun setSearchView(searchView: SearchView) {
        this.searchView = searchView
    }

    fun setup(
        queryTextChanged: (String) -> Unit,
        searchViewExpanded: () -> Unit,
        searchViewCollapsed: () -> Unit,
        searchViewRecreated: (String) -> Unit
    ) {
        this.queryTextChanged = queryTextChanged
        this.searchViewExpanded = searchViewExpanded
        this.searchViewCollapsed = searchViewCollapsed
        this.searchViewRecreated = searchViewRecreated
    }

    fun showMenuItems() {
        searchMenuItem?.isVisible = true
        searchView?.let {
            // The filter icon is shown only while the search view is collapsed, keeping it hidden
            // during an active search.
            if (it.isIconified) {
                filterMenuItem?.isVisible = true
            }
        }
    }

    /**
     * Keeps the query of an expanded search view so the search session can be recreated later
     * in [onCreateOptionsMenu].
     */
    fun storeSearchViewState() {
        // An empty query of an expanded view is kept as non-null, so the session is still
        // restored; a collapsed view stores null.
        queryString = if (searchView != null && !searchView!!.isIconified) searchView?.query else null

        // Detach the query listener
        searchView?.setOnQueryTextListener(null)
    }

    fun updateMenuItems(filteringActive: Boolean) {
        filterMenuItem?.let {
            val icon = getDrawableCompat(
                context,
                if (filteringActive) R.drawable.ic_icon_filter_active else R.drawable.ic_icon_filter
            )

            it.icon = icon
        }

        // Both items are re-enabled every time the filter state is applied.
        searchMenuItem?.isEnabled = true
        filterMenuItem?.isEnabled = true

        // Update the menu items state
        showMenuItems()
    }

    /**
     * Sets the query of the search view without notifying the query listener, which is
     * detached while the query is set.
     *
     * @param query The text to be set.
     */
    fun updateQuery(query: String) {
        searchView?.run {
            setOnQueryTextListener(null)
            // With the listener detached, queryTextChanged is not called for this programmatic
            // change.
            setQuery(query, false)
            setOnQueryTextListener(searchViewTextChangeListener)
        }
    }
}
