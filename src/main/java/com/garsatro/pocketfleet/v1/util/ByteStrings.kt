/*
 * Turns each byte into the char with the same code and joins them with no separator.
 */
package com.garsatro.pocketfleet.v1.util

fun ByteArray.convertToString(): String {
        return joinToString(separator = "") { byte -> byte.toChar().toString() }
    }
