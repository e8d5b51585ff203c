/*
 * Thrown for unauthorized users; ErrorMapper counts it as an auth error.
 */
package com.garsatro.pocketfleet.v1.errors

class UnauthorizedException : RuntimeException("User not authorized.")
