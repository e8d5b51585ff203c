package com.garsatro.pocketfleet.v1.authorization

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Hosts the [LoginFragment], handing on whether the session has expired.
 */
class LoginActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_SESSION_EXPIRED = "session_expired"

        fun createIntent(context: Context, sessionExpired: Boolean = false) =
            Intent(context, LoginActivity::class.java).putExtra(EXTRA_SESSION_EXPIRED, sessionExpired)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation; after recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, LoginFragment(intent.getBooleanExtra(EXTRA_SESSION_EXPIRED, false)))
                .commit()
        }
    }
}
