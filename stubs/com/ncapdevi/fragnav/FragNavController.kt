// Stand-in for FragNav's FragNavController (com.ncapdevi:frag-nav, not served by the registry): one back
// stack of fragments per tab in the given container, run through the androidx FragmentManager.
// Only the members that the app calls.
package com.ncapdevi.fragnav

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import java.util.Stack

class FragNavController(private val fragmentManager: FragmentManager, private val containerId: Int) {

    interface TransactionListener {
        fun onTabTransaction(fragment: Fragment?, index: Int)
        fun onFragmentTransaction(fragment: Fragment?, transactionType: TransactionType)
    }

    enum class TransactionType { PUSH, POP }

    var rootFragments: List<Fragment>? = null
    var transactionListener: TransactionListener? = null

    private val stacks = ArrayList<Stack<Fragment>>()
    private var selectedTab = 0
    private var tagCount = 0

    val currentStack: Stack<Fragment>? get() = stacks.getOrNull(selectedTab)
    val currentFrag: Fragment? get() = currentStack?.lastOrNull()
    val isRootFragment: Boolean get() = (currentStack?.size ?: 0) <= 1

    /** Shows the root of tab [index], or brings back the stacks saved in [savedInstanceState]. */
    fun initialize(index: Int, savedInstanceState: Bundle?) {
        val roots = rootFragments ?: throw IllegalStateException("rootFragments not set")
        stacks.clear()
        val saved = savedInstanceState?.getBundle(STATE)
        if (saved != null) {
            tagCount = saved.getInt(TAG_COUNT)
            selectedTab = saved.getInt(SELECTED_TAB)
            roots.indices.forEach { i ->
                val tags = saved.getStringArrayList(STACK + i).orEmpty()
                stacks.add(Stack<Fragment>().apply { tags.mapNotNullTo(this) { fragmentManager.findFragmentByTag(it) } })
            }
        } else {
            selectedTab = index
            roots.forEach { stacks.add(Stack()) }
        }
        val transaction = fragmentManager.beginTransaction()
        if (stacks[selectedTab].isEmpty()) add(transaction, roots[selectedTab], selectedTab)
        transaction.commit()
        transactionListener?.onTabTransaction(currentFrag, selectedTab)
    }

    fun onSaveInstanceState(outState: Bundle) {
        val state = Bundle()
        state.putInt(TAG_COUNT, tagCount)
        state.putInt(SELECTED_TAB, selectedTab)
        stacks.forEachIndexed { i, stack -> state.putStringArrayList(STACK + i, ArrayList(stack.map { it.tag })) }
        outState.putBundle(STATE, state)
    }

    fun switchTab(index: Int, transactionOptions: FragNavTransactionOptions? = null) {
        if (index == selectedTab) return
        val transaction = begin(transactionOptions)
        currentFrag?.let { transaction.detach(it) }
        selectedTab = index
        val top = currentFrag
        if (top == null) add(transaction, rootFragments!![index], index) else transaction.attach(top)
        transaction.commit()
        transactionListener?.onTabTransaction(currentFrag, index)
    }

    fun pushFragment(fragment: Fragment, transactionOptions: FragNavTransactionOptions? = null) {
        val transaction = begin(transactionOptions)
        currentFrag?.let { transaction.detach(it) }
        add(transaction, fragment, selectedTab)
        transaction.commit()
        transactionListener?.onFragmentTransaction(fragment, TransactionType.PUSH)
    }

    /** Pops the top fragment of the current tab; false when the tab is at its root. */
    fun popFragment(transactionOptions: FragNavTransactionOptions? = null): Boolean {
        if (isRootFragment) return false
        val transaction = begin(transactionOptions, pop = true)
        transaction.remove(currentStack!!.pop())
        transaction.attach(currentFrag!!)
        transaction.commit()
        transactionListener?.onFragmentTransaction(currentFrag, TransactionType.POP)
        return true
    }

    /** Pops the current tab back to its root fragment. */
    fun clearStack(transactionOptions: FragNavTransactionOptions? = null) {
        if (isRootFragment) return
        val transaction = begin(transactionOptions, pop = true)
        while (currentStack!!.size > 1) transaction.remove(currentStack!!.pop())
        transaction.attach(currentFrag!!)
        transaction.commit()
        transactionListener?.onFragmentTransaction(currentFrag, TransactionType.POP)
    }

    fun executePendingTransactions() {
        fragmentManager.executePendingTransactions()
    }

    /** A pop runs the options' pop pair of animations, any other transaction the enter and exit pair. */
    private fun begin(options: FragNavTransactionOptions?, pop: Boolean = false): FragmentTransaction {
        val transaction = fragmentManager.beginTransaction()
        if (options != null) transaction.setCustomAnimations(
            if (pop) options.popEnterAnimation else options.enterAnimation,
            if (pop) options.popExitAnimation else options.exitAnimation
        )
        return transaction
    }

    private fun add(transaction: FragmentTransaction, fragment: Fragment, tab: Int) {
        transaction.add(containerId, fragment, "${fragment.javaClass.name}${tagCount++}")
        stacks[tab].push(fragment)
    }

    private companion object {
        const val STATE = "com.ncapdevi.fragnav.FragNavController"
        const val TAG_COUNT = "tagCount"
        const val SELECTED_TAB = "selectedTab"
        const val STACK = "stack"
    }
}
