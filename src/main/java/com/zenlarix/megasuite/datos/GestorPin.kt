/*
 * Stores an optional PIN in private SharedPreferences as a salted SHA-256 hex hash. configurarPin
 * writes a new salt and hash together. verificarPin recomputes the hash with the stored salt and
 * compares. quitarPin removes both keys.
 */
package com.zenlarix.megasuite.datos

import android.content.Context
import android.content.SharedPreferences
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * PIN opcional. Solo se guarda un hash SHA-256
 * con sal — nunca el PIN en claro.
 */
object GestorPin {

    private const val PREFS = "megasuite_prefs"
    private const val CLAVE_HASH = "pin_hash"
    private const val CLAVE_SAL = "pin_sal"

    /**
     * Only the hash key is checked, not the salt.
     */
    fun hayPinConfigurado(context: Context): Boolean =
        prefs(context).contains(CLAVE_HASH)

    fun configurarPin(context: Context, pin: String) {
        // A fresh salt on every call means setting a PIN again replaces the previous hash
        // entirely.
        val sal = generarSal()
        prefs(context).edit()
            .putString(CLAVE_SAL, sal)
            .putString(CLAVE_HASH, hashPin(pin, sal))
            .apply()
    }

    fun verificarPin(context: Context, pin: String): Boolean {
        // If either value is missing, verification fails instead of matching anything.
        val sal = prefs(context).getString(CLAVE_SAL, null) ?: return false
        val guardado = prefs(context).getString(CLAVE_HASH, null) ?: return false
        return hashPin(pin, sal) == guardado
    }

    /** Borra el PIN. No verifica nada: úsalo solo después de un if verificarPin(...). */
    fun quitarPin(context: Context) {
        prefs(context).edit()
            .remove(CLAVE_HASH)
            .remove(CLAVE_SAL)
            .apply()
    }

    private fun generarSal(): String {
        // 16 random bytes become 32 lowercase hex characters, two per byte.
        val bytes = ByteArray(16)
        SecureRandom().nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it) }
    }

    private fun hashPin(pin: String, sal: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        // The salt string is prefixed to the PIN, so salt "ab" and PIN "1234" hash the UTF-8 bytes
        // of "ab1234". The 32-byte digest becomes 64 hex characters.
        digest.update((sal + pin).toByteArray(Charsets.UTF_8))
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
