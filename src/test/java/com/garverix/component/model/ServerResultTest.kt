/*
 * Checks how GsonUtils parses a ServerResult and which result counts as ok. It also checks
 * ActivityDataBean equality: nested beans compare by value, floats compare as boxed values, and
 * routeAction compares by identity.
 */
package com.garverix.component.model

import com.garverix.utils.GsonUtils
import com.garverix.utils.parserJson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ServerResultTest {

    private fun bean(route: RouteAction?) = ActivityDataBean().apply {
        activityId = 3
        containerIdentifier = "home"
        routeAction = route
        contentData = ActivityDataBean.ContentDataBean().apply { imageUrl = "u" }
        // A NaN width still lets two equal beans match, as bean(route) equals bean(route) shows.
        size = ActivityDataBean.SizeBean().apply { wideRate = Float.NaN; wideHighRate = 0.5f }
    }

    @Test
    fun resultParsesAndOnlyOneIsOk() {
        // Builds the generic type ServerResult<ActivityDataBean> that Gson needs in order to fill
        // data with the right class.
        val type = GsonUtils.ParameterizedTypeImpl(ServerResult::class.java, arrayOf(ActivityDataBean::class.java))
        val json = "{\"result\":1,\"data\":{\"activityId\":5,\"size\":{\"wideRate\":0.5}}," +
                "\"activityData\":{\"activityId\":5,\"size\":{\"wideRate\":0.5}}}"
        val parsed = json.parserJson<ServerResult<ActivityDataBean>>(type)!!
        assertTrue(parsed.isOKResult)
        assertEquals(5, parsed.data.activityId)
        assertEquals(parsed.activityData, parsed.data)
        // popupType is absent from the JSON, so it keeps DISPATCHER_VALUE.
        assertEquals(ServerResult.DISPATCHER_VALUE, parsed.popupType)
        assertFalse(ServerResult<Any>().apply { result = 0 }.isOKResult)
        // Only result 1 counts as ok; 0 and 2 do not.
        assertFalse(ServerResult<Any>().apply { result = 2 }.isOKResult)
    }

    @Test
    fun beansCompareByValueButRouteActionByIdentity() {
        val route = RouteAction()
        assertEquals(bean(route), bean(route))
        assertEquals(bean(route).hashCode(), bean(route).hashCode())
        assertNotEquals(bean(route), bean(RouteAction()))
        assertNotEquals(bean(null), bean(null).apply { isLdp = true })
        assertNotEquals(bean(null), bean(null).apply { contentData.h5Url = "h" })
        // 0f and -0f differ, just as they do under Float.equals.
        assertNotEquals(bean(null).apply { size.wideHighRate = 0f }, bean(null).apply { size.wideHighRate = -0f })
    }
}
