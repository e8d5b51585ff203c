package com.nokia.maps

import com.here.android.mpa.common.GeoCoordinate
import com.here.android.mpa.isoline.Isoline
import com.here.android.mpa.isoline.IsolineError
import com.here.android.mpa.isoline.IsolinePlan
import com.here.android.mpa.isoline.IsolineRouter
import com.here.android.mpa.routing.RoutingZone
import com.here.android.mpa.routing.RouteWaypoint
import com.here.android.mpa.routing.TruckRestriction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import java.util.Date

class HereSdkPiecesTest {

    @Test
    fun isolineRouterGivesOneIsolinePerRangeAroundTheStart() {
        val plan = IsolinePlan().setStart(RouteWaypoint(GeoCoordinate(52.5, 13.4)))
            .setRangeType(IsolinePlan.RangeType.DISTANCE).setRanges(listOf(1000, 2000))
        var result: List<Isoline>? = null
        IsolineRouter().calculateIsoline(IsolinePlan(plan)) { isolines, error ->
            assertEquals(IsolineError.NONE, error)
            result = isolines
        }

        val northMost = result!!.map { isoline -> isoline.components.single().allPoints.maxOf { it.latitude } - 52.5 }
        assertEquals(1000 / 6371000.0 * 180 / Math.PI, northMost[0], 1e-9)
        assertEquals(2 * northMost[0], northMost[1], 1e-9)
    }

    @Test
    fun truckRestrictionNotificationListsTheRestrictionsOfEachInfoInOrder() {
        val (a, b, c) = List(3) { TruckRestriction() }
        val road = RoadElementImpl()
        val notification = TruckRestrictionNotificationImpl.toTruckRestrictionNotification(TruckRestrictionNotificationImpl(
            listOf(TruckRestrictionsInfoImpl(120, road, listOf(a, b)), TruckRestrictionsInfoImpl(400, null, listOf(c))), true))

        assertEquals(listOf(a, b, c), notification.truckRestrictions)
        assertEquals(listOf(120, 400), notification.truckRestrictionsInfos.map { it.distance })
        assertSame(RoadElementImpl.toRoadElement(road), notification.truckRestrictionsInfos[0].roadElement)
        assertEquals(true, notification.isOnRoute)
        assertEquals(notification, notification)
    }

    @Test
    fun schoolZoneNotificationShowsSpeedLimitAndTimesInSeconds() {
        val road = RoadElementImpl()
        val zone = SchoolZoneNotificationImpl.toSchoolZoneNotification(SchoolZoneNotificationImpl(road, 1500, 0, 30f))

        assertEquals(30f, zone.speedLimit)
        assertEquals(Date(1_500_000), zone.timeBegin)
        assertNull(zone.timeEnd)
        assertSame(RoadElementImpl.toRoadElement(road), zone.roadElement)
    }

    @Test
    fun routingZonesKeepTheEnginesValuesAndNulls() {
        // The engine builds RoutingZoneImpl through its private constructor.
        val make = RoutingZoneImpl::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.java)
        make.isAccessible = true

        val zones = RoutingZoneImpl.toRoutingZones(arrayOf(make.newInstance("Umweltzone", "low emission", 1), null))

        assertEquals("Umweltzone", zones[0].name)
        assertEquals("low emission", zones[0].category)
        assertEquals(RoutingZone.Type.values()[1], zones[0].type)
        assertNull(zones[1])
    }

    @Test
    fun lineAttributesGoThroughTheNativeEngine() {
        val attributes = MapObjectLineAttributesImpl()
        val pattern = ImageImpl()
        attributes.setLineColor(0x80FF0000.toInt())
        attributes.setLineWidth(100)
        attributes.setLineCapStyle(2)
        attributes.setLineCapStyle(7)
        attributes.setCustomPattern(pattern)

        assertThrows(IllegalArgumentException::class.java) { attributes.setLineWidth(101) }
        assertEquals(0x80FF0000.toInt(), attributes.lineColor)
        assertEquals(100, attributes.lineWidth)
        assertEquals(2, attributes.lineCapStyle)
        assertSame(ImageImpl.create(pattern), attributes.customPatternImage)
    }
}
