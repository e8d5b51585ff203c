/*
 * Encrypts and decrypts byte arrays with Conceal under one entity name. The constructor loads
 * native libraries, builds a crypto object whose 256-bit key is kept in shared preferences, and
 * creates the entity. Both encrypt and decrypt then use that entity.
 */
package com.garsatro.pocketfleet.v1

import android.content.Context
import com.facebook.android.crypto.keychain.AndroidConceal
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain
import com.facebook.crypto.Crypto
import com.facebook.crypto.CryptoConfig
import com.facebook.crypto.Entity
import com.facebook.crypto.exception.KeyChainException
import com.facebook.soloader.SoLoader

class EncryptedTokenStore(context: Context, entityName: String) {

    companion object {
        const val ENTITY_NAME = "Tokens"
    }

    private val entity: Entity
    private val crypto: Crypto

    init {
        // The native libraries must be loaded before the Conceal crypto below is created.
        SoLoader.init(context, false)
        val keychain = SharedPrefsBackedKeyChain(context, CryptoConfig.KEY_256)
        crypto = AndroidConceal.get().createDefaultCrypto(keychain)
        // Data can only be decrypted by a store built with the same entity name as the one that
        // encrypted it.
        entity = Entity.create(entityName)
    }

    fun encrypt(plainText: ByteArray): ByteArray {
        return crypto.encrypt(plainText, entity)
    }

    /**
     * Declared for Java callers. Reading the key from the key chain can fail at decrypt time.
     */
    @Throws(KeyChainException::class)
    fun decrypt(cipherText: ByteArray): ByteArray {
        return crypto.decrypt(cipherText, entity)
    }
}
