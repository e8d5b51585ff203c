/*
 * Classifies HERE map view objects as either a user object that is a marker or a proxy object that
 * is a cluster marker.
 */
package com.garsatro.pocketfleet.v1.map

import com.here.android.mpa.common.ViewObject
import com.here.android.mpa.mapping.MapObject
import com.here.android.mpa.mapping.MapProxyObject

fun ViewObject.isMapMarker() = baseType == ViewObject.Type.USER_OBJECT &&
        (this as? MapObject)?.type == MapObject.Type.MARKER

fun ViewObject.isClusterViewObject() = baseType == ViewObject.Type.PROXY_OBJECT &&
        (this as? MapProxyObject)?.type == MapProxyObject.Type.CLUSTER_MARKER
