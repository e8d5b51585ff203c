// Stand-in for FragNav's FragNavTransactionOptions (com.ncapdevi:frag-nav, not served by the registry):
// only the builder with custom animations that the app calls.
package com.ncapdevi.fragnav

import androidx.annotation.AnimRes

class FragNavTransactionOptions private constructor(builder: Builder) {
    val enterAnimation = builder.enterAnimation
    val exitAnimation = builder.exitAnimation
    val popEnterAnimation = builder.popEnterAnimation
    val popExitAnimation = builder.popExitAnimation

    class Builder {
        internal var enterAnimation = 0
        internal var exitAnimation = 0
        internal var popEnterAnimation = 0
        internal var popExitAnimation = 0

        fun customAnimations(
            @AnimRes enterAnimation: Int, @AnimRes exitAnimation: Int,
            @AnimRes popEnterAnimation: Int, @AnimRes popExitAnimation: Int
        ): Builder = apply {
            this.enterAnimation = enterAnimation
            this.exitAnimation = exitAnimation
            this.popEnterAnimation = popEnterAnimation
            this.popExitAnimation = popExitAnimation
        }

        fun build() = FragNavTransactionOptions(this)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}
