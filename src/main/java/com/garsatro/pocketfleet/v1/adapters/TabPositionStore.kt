/*
 * Holds the selected tab position in memory, starting at 0; the Single captures the value when
 * called, while the Completable writes only when subscribed.
 */
package com.garsatro.pocketfleet.v1.adapters

import io.reactivex.Completable
import io.reactivex.Single

class TabPositionStore {

    private var selectedTabPosition: Int = 0

    fun selectedTabPosition(): Single<Int> {

        return Single.just(selectedTabPosition)
    }

    fun setSelectedTabPosition(tabPosition: Int): Completable {

        return Completable.fromAction { this.selectedTabPosition = tabPosition }
    }
}
