package com.garsatro.pocketfleet.v1.util

import kotlin.reflect.KClass

data class NamedQualifier(val type: KClass<*>, val value: String) : l.b.b.k.a {
    /**
     * Joins the result for type and the value with a dash.
     */
    override fun toString(): String = "${l.b.d.a.a(type)}-$value"
}
