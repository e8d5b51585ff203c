package com.garsatro.pocketfleet.v1.authorization

import android.content.Context
import android.util.Base64
import com.garsatro.pocketfleet.v1.EncryptedTokenStore
import com.garsatro.pocketfleet.v1.prefs.PreferenceStore
import com.garsatro.pocketfleet.v1.util.convertToString
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import net.openid.appauth.AuthState
import timber.log.Timber

/**
 * Holds the session's AppAuth state. The state is kept in preferences only encrypted through
 * [EncryptedTokenStore] (entity "Tokens"); where the store can't work, the session lasts for this
 * process only and nothing is written in plain text.
 */
class AuthManager(private val context: Context) {

    private val preferences = PreferenceStore("AuthManager", context)
    /**
     * Lazy, so the store is first built inside the try blocks of persist or restore. A failure to
     * construct it is caught there as well.
     */
    private val tokenStore by lazy { EncryptedTokenStore(context, EncryptedTokenStore.ENTITY_NAME) }
    /**
     * Replays the latest token to each new subscriber. It stays empty without a session, and
     * clearAuthState emits nothing on it.
     */
    private val accessTokens = BehaviorSubject.create<String>()
    /**
     * Only current subscribers receive an exception; one raised before anybody subscribes is lost.
     */
    private val authExceptions = PublishSubject.create<Throwable>()

    /**
     * Volatile so that a state set by update on a network thread is seen by readers on other
     * threads.
     */
    @Volatile
    internal var authState: AuthState = restore()
        private set

    /**
     * Runs after the property initializers above, so accessTokens exists and authState is already
     * restored.
     */
    init {
        authState.accessToken?.let { accessTokens.onNext(it) }
    }

    fun idToken(): String = authState.idToken ?: ""

    fun bearer(): String = "Bearer ${authState.accessToken}"

    fun observeAccessToken(): Observable<String> = accessTokens

    fun observeAuthException(): Observable<Throwable> = authExceptions

    fun triggerMissingScopeLogout() = authExceptions.onNext(MissingScopeException())

    /**
     * Writes "" instead of removing the key; restore reads the empty string as no session.
     * blockingAwait holds the caller until the write is done.
     */
    fun clearAuthState() {
        authState = AuthState()
        preferences.putString(KEY_AUTH_STATE, "").blockingAwait()
    }

    /**
     * Takes the state after a token exchange or refresh; a refusal by the sign-in server is
     * handed to [observeAuthException] so that the app signs out.
     */
    internal fun update(state: AuthState, refusal: Throwable? = null) {
        // The state is set in memory before anything is published. Subscribers reacting to the
        // token or the refusal then read the new authState.
        authState = state
        persist(state)
        state.accessToken?.let { accessTokens.onNext(it) }
        refusal?.let { authExceptions.onNext(it) }
    }

    private fun persist(state: AuthState) {
        try {
            // JSON string, then UTF-8 bytes, then cipher text, then Base64 with NO_WRAP, which
            // gives one line without newlines.
            val cipherText = tokenStore.encrypt(state.jsonSerializeString().toByteArray())
            preferences.putString(KEY_AUTH_STATE, Base64.encodeToString(cipherText, Base64.NO_WRAP)).blockingAwait()
        } catch (e: Throwable) {
            // Conceal's native library could not load or encrypt: the tokens stay in memory only.
            Timber.e(e, "auth state not stored")
        }
    }

    private fun restore(): AuthState {
        // Runs during construction and blocks on the preferences read.
        val stored = preferences.getString(KEY_AUTH_STATE, "").blockingGet()
        if (stored.isEmpty()) return AuthState()
        return try {
            // The exact reverse of persist, using the same NO_WRAP flag.
            AuthState.jsonDeserialize(tokenStore.decrypt(Base64.decode(stored, Base64.NO_WRAP)).convertToString())
        } catch (e: Throwable) {
            // An undecryptable state (e.g. a new key after app data was cleared) is no session.
            Timber.e(e, "stored auth state unreadable")
            AuthState()
        }
    }

    companion object {
        private const val KEY_AUTH_STATE = "auth_state"
    }
}
