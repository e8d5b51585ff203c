package com.garsatro.pocketfleet.v1.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class AdapterDelegatesManagerTest {

    private class Delegate(val accepts: (String) -> Boolean) : AdapterDelegate<List<String>> {
        override fun isForViewType(items: List<String>, position: Int) = accepts(items[position])
        /**
         * No view is ever created here; only view types are checked.
         */
        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = throw UnsupportedOperationException()
        override fun onBindViewHolder(items: List<String>, position: Int, holder: RecyclerView.ViewHolder) {}
    }

    @Test
    fun eachItemGetsTheViewTypeOfTheFirstDelegateThatTakesIt() {
        val manager = AdapterDelegatesManager<List<String>>()
        manager.addDelegate(Delegate { it.startsWith("a") })
        manager.addDelegate(Delegate { it.startsWith("b") })
        val items = listOf("apple", "banana", "avocado", "cherry")

        // The view type is the delegate's index in the order added; the first delegate that
        // accepts wins.
        assertEquals(listOf(0, 1, 0), (0..2).map { manager.getItemViewType(items, it) })
        // An item that no delegate accepts throws instead of getting a type.
        assertThrows(NullPointerException::class.java) { manager.getItemViewType(items, 3) }
    }
}
