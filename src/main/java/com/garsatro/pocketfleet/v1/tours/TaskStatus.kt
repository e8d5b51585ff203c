/*
 * Lists task states, including a delayed state that driver order statuses lack.
 */
package com.garsatro.pocketfleet.v1.tours

enum class TaskStatus {
  TODO, DELAYED, IN_PROGRESS, DONE
}
