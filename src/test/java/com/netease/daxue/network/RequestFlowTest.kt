/*
 * Calls the app's requestFlow directly against the app server. login() puts an id and token into
 * LoginCredentials for the requests to carry, and @After clears them again. The tests cover three
 * cases: a signed-in run of user, major-search and favourite calls; a token the server rejects;
 * and an exception thrown inside the request block.
 */
package com.netease.daxue.network

import appserver.AppServer
import com.netease.core.util.LoginCredentials
import com.netease.daxue.R
import com.netease.daxue.app.DXApplication
import com.netease.daxue.compose.main.main_my.favorite.FavoriteType
import com.netease.daxue.manager.UserManager
import com.netease.daxue.model.UserModel
import config.AppHolder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

/** The app's own requestFlow (RetrofitHolder, HeaderInterceptor, models) against the app-server stand-in. */
@RunWith(RobolectricTestRunner::class)
class RequestFlowTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppServer.startForApp()
        }
    }

    private fun login(id: String, token: String) {
        LoginCredentials.ursIdFlow.value = id
        LoginCredentials.ursTokenFlow.value = token
    }

    @After
    fun clearLogin() = login("", "")

    @Test
    fun requestsReachTheStandInWithTheUsersHeaders() = runBlocking {
        assertEquals(System.getProperty("daxue.server"), AppHolder.baseUrl)
        // nanoTime makes the id new on every run, so initUser meets a user the server has not seen
        // before.
        login("reader-${System.nanoTime()}@163.com", "tk-1")
        val user = requestFlow { initUser(hashMapOf()) }.first()
        assertEquals(200, user.code)
        assertTrue(user.data?.userId != null)

        // " /api/front/major/list/..." (leading space) with the screen's filters
        val majors = requestFlow { getMajorPage(0, 10, mapOf("level" to "本科", "queryText" to "计算机")) }.first()
        assertEquals(listOf("计算机科学与技术"), majors.data?.result?.map { it?.name })
        // The major's id, used next to follow the major and to find it among the favourites.
        val majorId = majors.data!!.result!!.first()!!.majorId!!

        assertEquals(200, requestFlow { focusOn(FavoriteType.MAJOR.code, majorId.toString()) }.first().code)
        val favourites = requestFlow { fetchFavoriteMajors() }.first()
        // The favourites hold exactly the major just followed.
        assertEquals(listOf(majorId), favourites.data?.map { it.majorId })
        assertTrue(favourites.data!!.first().focusId != null)
    }

    @Test
    fun unknownTokenIsLoggedOut() = runBlocking {
        login("ghost@163.com", "stale-token")
        UserManager.saveUser(UserModel(userId = 7, phone = "13800000000"))
        val result = requestFlow { getUserInfo() }.first()
        // The server's code for a token it does not know. requestFlow then clears the cached user
        // and the token, as the next two checks show.
        assertEquals(101004, result.code)
        assertNull(UserManager.getUser())
        assertEquals("", LoginCredentials.ursTokenFlow.value)
    }

    @Test
    fun networkErrorBecomesCodeMinusOne() = runBlocking {
        // An exception thrown inside the block comes back as a result rather than a failure: code
        // -1, no data, and the app's default network error text.
        val result = requestFlow<Any> { throw IOException("connection reset") }.first()
        assertEquals(-1, result.code)
        assertNull(result.data)
        assertEquals(DXApplication.instance.getString(R.string.default_network_error), result.message)
    }
}
