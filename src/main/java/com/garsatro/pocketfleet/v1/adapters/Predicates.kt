/*
 * Combine two vehicle predicates into one lambda; the left one runs first, and the right one runs
 * only when && or || needs it.
 */
package com.garsatro.pocketfleet.v1.adapters

import com.garsatro.pocketfleet.v1.model.Vehicle

fun ((Vehicle) -> Boolean).and(rhs: (Vehicle) -> Boolean): (Vehicle) -> Boolean {
    val lhs = this
    return { vehicle -> lhs(vehicle) && rhs(vehicle) }
}

fun ((Vehicle) -> Boolean).or(rhs: (Vehicle) -> Boolean): (Vehicle) -> Boolean {
    val lhs = this
    return { vehicle -> lhs(vehicle) || rhs(vehicle) }
}
