/*
 * When a bottom navigation tab is tapped again, calls ScreenNavigator.clearStack, then asks the
 * controller's current fragment to restore its initial state if it implements Restorable.
 */
package com.garsatro.pocketfleet.v1.main

import android.view.MenuItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.garsatro.pocketfleet.v1.ui.ScreenNavigator

internal object BottomReselectListener :
    BottomNavigationView.OnNavigationItemReselectedListener {

    override fun onNavigationItemReselected(it: MenuItem) {
        ScreenNavigator.clearStack()
        val fragment = ScreenNavigator.controller?.currentFrag
        val restorable = fragment as? Restorable
        restorable?.restoreInitialState()
    }

}
