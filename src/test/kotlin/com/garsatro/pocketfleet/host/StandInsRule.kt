package com.garsatro.pocketfleet.host

import com.garsatro.stubserver.SignInServer
import com.garsatro.stubserver.StandIns
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin

/**
 * A test's stand-ins: the sign-in and fleet backend stand-ins, started with the test ([StandIns.start]). After it,
 * the main screen that it opened is closed as a user leaves the app ([closeMain], so that its fleet polling doesn't
 * run on into later tests), the app's Koin is stopped and both servers are.
 */
class StandInsRule(account: SignInServer.Account = StandIns.defaultAccount, private val closeMain: Boolean = false) : ExternalResource() {
    private val servers = StandIns.start(account)
    val signIn = servers.first
    val backend = servers.second

    /**
     * The main screen closes first, so its fleet polling stops before Koin and the servers go
     * away.
     */
    override fun after() {
        if (closeMain) AppHost.main.pause().stop().destroy()
        stopKoin()
        signIn.stop()
        backend.stop()
    }
}
