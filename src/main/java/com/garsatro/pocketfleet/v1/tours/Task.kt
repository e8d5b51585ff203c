/*
 * Defines a task with a status, a description and an optional time window.
 */
package com.garsatro.pocketfleet.v1.tours

import java.util.Date

interface Task {
    val id: String
    val status: TaskStatus
    val description: String
    val earliestStart: Date?
    val latestEnd: Date?
}
