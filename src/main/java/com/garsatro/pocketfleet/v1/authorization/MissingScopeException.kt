/*
 * Unchecked exception with a fixed message about a missing access-token scope.
 */
package com.garsatro.pocketfleet.v1.authorization

class MissingScopeException : RuntimeException("Missing required scope in the access token!")
