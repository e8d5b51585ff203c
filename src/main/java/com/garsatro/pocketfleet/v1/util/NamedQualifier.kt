/*
 * A Koin qualifier keyed by a class and a string. Being a data class, it compares by both, and
 * toString joins the class's full name and the value with a hyphen.
 */
package com.garsatro.pocketfleet.v1.util

import kotlin.reflect.KClass
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName

data class NamedQualifier(val type: KClass<*>, val value: String) : Qualifier {
    override fun toString(): String = "${type.getFullName()}-$value"
}
