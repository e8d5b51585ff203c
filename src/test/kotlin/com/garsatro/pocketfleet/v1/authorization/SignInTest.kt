package com.garsatro.pocketfleet.v1.authorization

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import com.auth0.android.jwt.JWT
import com.garsatro.stubserver.SignInServer
import io.reactivex.observers.TestObserver
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = SignInServer.start()
    /**
     * Each access token the stub server hands out is recorded in order: index 0 comes from sign-in
     * and index 1 from the refresh. The hook is set at construction, so the sign-in token is
     * caught too.
     */
    private val issued = mutableListOf<String>().also { list -> server.onAccessToken = { token, _ -> list += token } }
    private val authManager = AuthManager(app)
    private val oAuthFacade = OAuthFacade(app, authManager)
    private val tokenRefresher = TokenRefresher(authManager, oAuthFacade)

    @After
    fun stopServer() = server.stop()

    @Test
    fun theCodeIsExchangedForTokensThatTheRefreshTokenRenewsUntilSignOut() {
        // Subscribed before sign-in so the observer sees the first token as well as the renewed
        // one.
        val accessTokens = authManager.observeAccessToken().test()
        signIn()
        assertEquals("Bearer ${issued[0]}", authManager.bearer())
        assertEquals(server.account.email, JWT(authManager.idToken()).getClaim("email").asString())

        assertEquals(true, await(tokenRefresher.execute().test()).values()[0])
        accessTokens.assertValues(issued[0], issued[1])

        authManager.clearAuthState()
        // Once the auth state is cleared there is no refresh token left, so the refresher answers
        // false.
        assertEquals(false, tokenRefresher.execute().blockingGet())
    }

    @Test
    fun aRefusedRefreshTokenSignsOut() {
        signIn()
        val authExceptions = authManager.observeAuthException().test()
        // Ending the session at the sign-in server makes it refuse the refresh token that follows.
        browse(server.url + "logout")

        assertEquals(false, await(tokenRefresher.execute().test()).values()[0])
        assertEquals("invalid_grant", (authExceptions.values().single() as AuthorizationException).error)
    }

    /** The browser's part: AppAuth's request is opened and its redirect back handed to the facade. */
    private fun signIn() {
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = browser.packageName
            signatures = arrayOf(Signature("00"))
        })
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("http")
            addDataScheme("https")
        })
        val intent = oAuthFacade.createAuthorizationRequestIntent().blockingGet()
        // The stub server answers the authorization URL with a redirect. Its Location carries the
        // code and is handed back without being followed.
        val redirect = browse(intent.getParcelableExtra<Intent>("authIntent")!!.data.toString())
        val request = AuthorizationRequest.jsonDeserialize(intent.getStringExtra("authRequest")!!)
        val response = AuthorizationResponse.Builder(request).fromUri(Uri.parse(redirect)).build()
        await(oAuthFacade.handleAuthorizationResponse(response.toIntent()).test()).assertComplete()
    }

    private fun browse(url: String): String? = (URL(url).openConnection() as HttpURLConnection).run {
        // Redirects are not followed, so the Location header itself can be read. The result is
        // null when there is none.
        instanceFollowRedirects = false
        getHeaderField("Location")
    }

    /** AppAuth answers on the main looper, which the test runs. */
    private fun <T> await(observer: TestObserver<T>): TestObserver<T> {
        // Polls for at most 10 s, idling the main looper every 10 ms. A timeout is not an error
        // here: the caller's own assertion fails instead.
        val deadline = System.currentTimeMillis() + 10_000
        while (!observer.isTerminated && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return observer.assertNoErrors()
    }
}
