/*
 * Hosts the main screen: a drawer, a toolbar toggle and a bottom tab bar over a FragNavController
 * whose three root fragments are the map, the vehicle list and the driver list. onCreate builds
 * the views and navigation, starts observing MainActivityViewModel, and sends it a view-created
 * event. User actions (drawer entries, tab picks, back on a root screen, logout, auth errors)
 * become view model events, and each emitted state is rendered as a logout page, an
 * exit-confirmation toast, or an exit. The navigation controller is shared through
 * ScreenNavigator.controller, and its fragment transactions switch the toolbar between the burger
 * and the back arrow. Logout ends by opening the login screen and finishing this activity.
 */
package com.garsatro.pocketfleet.v1.main

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.internal.NavigationMenuView
import com.google.android.material.navigation.NavigationView
import com.ncapdevi.fragnav.FragNavController
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.assets.AssetListFragment
import com.garsatro.pocketfleet.v1.assets.FetchAssetsLifecycleObserver
import com.garsatro.pocketfleet.v1.authorization.AuthErrorListener
import com.garsatro.pocketfleet.v1.authorization.LoginActivity
import com.garsatro.pocketfleet.v1.map.MapConfig
import com.garsatro.pocketfleet.v1.map.VehicleMapFragment
import com.garsatro.pocketfleet.v1.ui.ScreenNavigator
import com.garsatro.pocketfleet.v1.ui.StatusBarHelper
import com.garsatro.pocketfleet.v1.ui.toast
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener,
    AuthErrorListener {

    companion object {

        fun createIntent(context: Context) = Intent(context, MainActivity::class.java)
    }

    private val mainViewModel: MainActivityViewModel by viewModel()
    /**
     * Request code for the logout page. onActivityResult matches on it, and any other request code
     * goes to super.
     */
    private val logoutRequestCode = 24

    /**
     * Keeps the last exit-confirmation toast so that renderExitApp can cancel it before leaving.
     * It stays null until the first IdleState is rendered.
     */
    private var exitAppConfirmationToast: Toast? = null

    private val fetchAssetsLifecycleObserver: FetchAssetsLifecycleObserver by inject()

    /**
     * Assigned in setupUI. It must be set before setupActionBar, which hands it to the drawer
     * toggle.
     */
    private lateinit var drawerLayout: DrawerLayout
    /**
     * Created in setupActionBar. Every toggle render and back-button update depends on it.
     */
    private lateinit var drawerToggle: ActionBarDrawerToggle
    private lateinit var bottomNavView: BottomNavigationView

    private val bottomBarItemReselectedListener = BottomReselectListener

    //
    // LIFECYCLE
    //

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated first because every setup step below looks views up by id.
        setContentView(R.layout.main_activity)

        initApp(savedInstanceState)

        observeViewModel()

        // This is true only on a fresh start. It is false when the activity is recreated from
        // saved state.
        val firstTimeCreated = savedInstanceState == null
        mainViewModel.handle(
            MainActivityViewModel.Event.LifeCycleViewCreatedEvent(
                firstTimeCreated,
                supportFragmentManager
            )
        )

        // The observer is added last, after navigation and the view model wiring are in place.
        lifecycle.addObserver(fetchAssetsLifecycleObserver)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Syncing after restore makes the burger icon match whether the drawer is open.
        drawerToggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The controller writes its stacks into the same bundle that setupNavigationController
        // later passes to initialize.
        ScreenNavigator.controller?.onSaveInstanceState(outState)
    }

    override fun onSupportNavigateUp(): Boolean {
        return false
    }

    /**
     * Back is handled in order: an open drawer is closed, then a non-root screen pops. Only on a
     * root screen does the view model decide; IdleState shows the toast and ReadyState exits. A
     * null controller also falls through to the view model.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(ViewIds.drawer_layout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(ViewIds.drawer_layout).closeDrawer(GravityCompat.START)
            return
        }

        if (ScreenNavigator.controller?.isRootFragment == false) {
            ScreenNavigator.renderPreviousScreen()
            return
        }

        mainViewModel.handle(MainActivityViewModel.Event.BackPressedEvent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle consumes home-button taps while the drawer indicator is enabled.
        return if (drawerToggle.onOptionsItemSelected(item)) {
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Only logout returns true, so NavigationView shows only that entry as selected. Unknown ids
     * are just logged.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        var logoutSelected = false
        when (item.itemId) {
            R.id.navigation_drawer_rating -> {
                findViewById<DrawerLayout>(ViewIds.drawer_layout).closeDrawer(GravityCompat.START)
                mainViewModel.handle(
                    MainActivityViewModel.Event.RatingEntryClicked(
                        supportFragmentManager
                    )
                )
            }
            R.id.navigation_drawer_feedback -> {
                findViewById<DrawerLayout>(ViewIds.drawer_layout).closeDrawer(GravityCompat.START)
                mainViewModel.handle(MainActivityViewModel.Event.FeedbackEntryClicked(this))
            }
            R.id.navigation_drawer_settings -> {
                drawerLayout.closeDrawer(GravityCompat.START)
                ScreenNavigator.renderSettings(supportFragmentManager)
            }
            // The drawer is left open here because the activity finishes once logout completes.
            R.id.navigation_drawer_logout -> {
                logoutSelected = true
                logout()
            }
            R.id.navigation_drawer_legal -> {
                findViewById<DrawerLayout>(ViewIds.drawer_layout).closeDrawer(GravityCompat.START)
                ScreenNavigator.renderLegal(supportFragmentManager)
            }
            R.id.navigation_drawer_whats_new -> {
                findViewById<DrawerLayout>(ViewIds.drawer_layout).closeDrawer(GravityCompat.START)
                mainViewModel.handle(
                    MainActivityViewModel.Event.WhatsNewEntryClicked(
                        supportFragmentManager
                    )
                )
            }
            else -> Timber.d(item.toString())
        }
        return logoutSelected
    }

    /**
     * The view model is told first, then the login screen opens flagged as an expired session.
     */
    override fun onAuthError() {
        mainViewModel.handle(MainActivityViewModel.Event.AuthErrorEvent)
        loggedOut(sessionExpired = true)
    }

    //
    // INTERNAL
    //

    private fun initApp(savedInstanceState: Bundle?) {
        setupUI()
        setupNavigation(savedInstanceState)
        StatusBarHelper.whiteNotificationBar(findViewById(ViewIds.main_container), this)
    }

    private fun observeViewModel() {
        // Null states are ignored, and each non-null state goes to render.
        mainViewModel.states().observe(this, Observer { state ->
            state?.apply { render(state) }
        })
    }

    private fun render(state: MainActivityViewModel.State) {
        // The when covers every State type, so adding a new State requires a new branch here.
        val renderResult = when (state) {
            is MainActivityViewModel.State.LogoutBrowserState -> renderBrowserLogout(state.intent)
            MainActivityViewModel.State.IdleState -> renderExitAppConfirmationRequired()
            MainActivityViewModel.State.ReadyState -> renderExitApp()
        }
        Timber.v("state=$renderResult")
    }

    /**
     * The toast is cancelled so it does not linger. super.onBackPressed skips this class's
     * override and performs the default back action.
     */
    private fun renderExitApp() {
        exitAppConfirmationToast?.cancel()
        super.onBackPressed()
    }

    private fun renderExitAppConfirmationRequired() {
        val toast = findViewById<ConstraintLayout>(ViewIds.main_container).toast(R.string.app_exit_confirmation)
        toast.show()
        exitAppConfirmationToast = toast
    }

    private fun renderBrowserLogout(intent: Intent) {
        // no transition animation when opening the logout page
        overridePendingTransition(0, 0)
        // The result comes back through onActivityResult under logoutRequestCode.
        startActivityForResult(intent, logoutRequestCode)
    }

    private fun logout() {
        mainViewModel.handle(MainActivityViewModel.Event.LogoutClicked(this, logoutRequestCode))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is not checked, so any return from the logout page counts as logged out.
        if (requestCode == logoutRequestCode) {
            loggedOut()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun loggedOut(sessionExpired: Boolean = false) {
        Timber.v("Logout went through.")
        startActivity(LoginActivity.createIntent(this, sessionExpired))
        // Finishing removes the main screen, so back from login does not return here.
        finish()
    }

    //
    // BUILDERS
    //

    private fun setupUI() {
        drawerLayout = findViewById(R.id.drawer_layout)
    }

    /**
     * The action bar must come before the controller. Initializing the controller can fire the
     * transaction listener, which uses drawerToggle.
     */
    private fun setupNavigation(savedInstanceState: Bundle?) {
        setupActionBar()
        setupNavigationHeader()
        setupNavigationMenu()
        setupNavigationController(savedInstanceState)
        setupBottomNavMenu()
    }

    private fun setupActionBar() {
        val actionBar: Toolbar = findViewById(R.id.action_bar)
        setSupportActionBar(actionBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        drawerToggle = object : ActionBarDrawerToggle(
            this@MainActivity,
            drawerLayout,
            actionBar,
            R.string.drawer_open,
            R.string.drawer_close
        ) {
            override fun onDrawerClosed(view: View) {

            }

            override fun onDrawerOpened(drawerView: View) {

            }
        }
        drawerToggle.setDrawerIndicatorEnabled(true)
        // When the drawer indicator is off and the back arrow shows, a tap on the toolbar
        // navigation icon acts as a back press.
        drawerToggle.setToolbarNavigationClickListener { onBackPressed() }
        drawerLayout.addDrawerListener(drawerToggle)
        drawerToggle.syncState()
    }


    /**
     * Used on root screens, where the toolbar icon opens the drawer. renderToggleBack is its
     * counterpart for deeper screens.
     */
    fun renderToggleBurger() {
        drawerToggle.setDrawerIndicatorEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setHomeButtonEnabled(false)
        drawerToggle.syncState()
    }

    fun renderToggleBack() {
        drawerToggle.setDrawerIndicatorEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    private fun setupNavigationHeader() {
        // If the user is null, both header text views are set to null and appear empty.
        val user = mainViewModel.user
        val headerView =
            findViewById<NavigationView>(ViewIds.drawer_nav_view).getHeaderView(0)
        val userNameView = headerView.findViewById<TextView>(ViewIds.userName)
        userNameView.text = user?.name

        val userEmailView = headerView.findViewById<TextView>(ViewIds.userEmail)
        userEmailView.text = user?.email
    }

    private fun setupNavigationMenu() {
        // The first child of the NavigationView is cast to NavigationMenuView so a divider can be
        // drawn between entries.
        findViewById<NavigationView>(ViewIds.drawer_nav_view).setNavigationItemSelectedListener(this)
        (findViewById<NavigationView>(ViewIds.drawer_nav_view).getChildAt(0) as NavigationMenuView).addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        )
    }

    private fun updateNavigationToggle(isRootFragment: Boolean) {
        // Transaction callbacks may arrive off the UI thread, so toolbar changes are run on it.
        runOnUiThread {
            Timber.v("updateNavigationToggle=$isRootFragment")
            if (isRootFragment) {
                renderToggleBurger()
            } else {
                renderToggleBack()
            }
        }
    }

    private fun setupNavigationController(savedInstanceState: Bundle?) {
        val navigationController = FragNavController(
            supportFragmentManager,
            R.id.navigation_main
        )
        // The list order fixes the tab indexes: 0 is the map, which initialize selects when
        // nothing is restored.
        val tabsList = listOf(
            VehicleMapFragment.withMapConfig(MapConfig.default()),
            AssetListFragment(AssetListFragment.ListType.VEHICLES),
            AssetListFragment(AssetListFragment.ListType.DRIVERS)
        )
        navigationController.rootFragments = tabsList
        navigationController.transactionListener = object : FragNavController.TransactionListener {
            override fun onTabTransaction(fragment: Fragment?, index: Int) {
                // Asks this controller: while it initializes, ScreenNavigator still holds an earlier one.
                val isRootFragment = navigationController.isRootFragment
                updateNavigationToggle(isRootFragment)
            }

            override fun onFragmentTransaction(
                fragment: Fragment?,
                transactionType: FragNavController.TransactionType
            ) {
                // With no controller published, the screen is treated as a root, so the burger is
                // shown.
                val isRootFragment = ScreenNavigator.controller?.isRootFragment ?: true
                updateNavigationToggle(isRootFragment)
            }
        }
        // Initialization can fire onTabTransaction before the assignment below, which is why that
        // callback reads its own controller.
        navigationController.initialize(0, savedInstanceState)

        // The controller is published only after it is initialized, so other code sees a ready
        // controller.
        ScreenNavigator.controller = navigationController

        // Pending fragment transactions run now, so the starting tab's fragment is attached before
        // the rest of setup continues.
        ScreenNavigator.controller?.executePendingTransactions()
    }

    private fun setupBottomNavMenu() {
        bottomNavView = findViewById(R.id.bottom_nav_view)
        // Returning true lets the bar mark the item as selected. The actual tab switch is left to
        // the view model, which receives the menu id.
        bottomNavView.setOnNavigationItemSelectedListener { item ->
            val id = item.itemId
            mainViewModel.handle(MainActivityViewModel.Event.TabSelected(id))
            true
        }
        // Tapping an already selected tab is handled by BottomReselectListener.
        bottomNavView.setOnNavigationItemReselectedListener(bottomBarItemReselectedListener)
    }
}
