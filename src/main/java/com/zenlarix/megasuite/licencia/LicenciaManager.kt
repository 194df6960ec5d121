/*
 * Talks to the license server over HttpURLConnection: a GET fetches this device's license state,
 * and a POST uploads a payment report as JSON with the screenshot in Base64. Both requests go
 * through abrir, which joins the configured base with the path and sets the timeouts, and both
 * identify the device by ANDROID_ID. consultarEstado feeds estadoEfectivo, whose result bloqueada
 * turns into the lock decision. Failures come back as values, never as thrown exceptions.
 */
package com.zenlarix.megasuite.licencia

import android.content.Context
import android.net.Uri
import android.provider.Settings
import android.util.Base64
import com.zenlarix.megasuite.R
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

/**
 * Consulta y pago de la licencia anual contra el servidor de licencias
 * (R.string.servidor_licencias). Bloquea: llamar desde un hilo de IO.
 */
object LicenciaManager {

    /**
     * Applies separately to connecting and to each read.
     */
    private const val TIEMPO_MS = 5000

    /** Null when the server can't be reached, answers non-2xx, or the JSON lacks "status". */
    fun consultarEstado(context: Context): EstadoLicencia? = try {
        // Encoded for the query string; an empty id still sends dispositivo= with no value.
        val id = URLEncoder.encode(dispositivo(context), "UTF-8")
        val con = abrir(context, "/licencia/estado?dispositivo=$id")
        try {
            if (con.responseCode !in 200..299) null
            else {
                val json = JSONObject(con.inputStream.bufferedReader().use { it.readText() })
                // Only status is required: a body of {"status":"prueba"} gives 0 days, price 0.0
                // and empty card, holder and phone.
                if (!json.has("status")) null
                else EstadoLicencia(
                    json.getString("status"),
                    json.optInt("diasRestantes", 0),
                    json.optDouble("precioAnualCup", 0.0),
                    json.optString("tarjetaDestino", ""),
                    json.optString("titularTarjeta", ""),
                    json.optString("telefonoDestino", "")
                )
            }
        } finally {
            con.disconnect()
        }
    } catch (e: Exception) {
        null
    }

    /** Without an answer the app is treated as expired, as LicenciaActivity does. */
    fun estadoEfectivo(context: Context): EstadoLicencia =
        consultarEstado(context) ?: EstadoLicencia("vencido", 0, 0.0, "", "", "")

    /**
     * Unlocked only for pagado, or for prueba with days left: prueba with 3 days passes and prueba
     * with 0 locks. Any other status, including the vencido fallback, locks.
     */
    fun bloqueada(estado: EstadoLicencia): Boolean =
        !(estado.status == "pagado" || (estado.status == "prueba" && estado.diasRestantes > 0))

    /** Null only when the server accepted the report; otherwise the message to show as-is. */
    fun reportarPago(context: Context, referencia: String, telefono: String, captura: Uri): String? {
        val bytes = try {
            context.contentResolver.openInputStream(captura)?.use { it.readBytes() }
        } catch (e: Exception) {
            null
        } ?: return "No se pudo leer la captura elegida. Elige otra imagen."

        // The whole image is held in memory and Base64 grows it by a third, so a 3 MB screenshot
        // sends about 4 MB.
        val cuerpo = JSONObject()
            .put("dispositivo", dispositivo(context))
            .put("referencia", referencia)
            .put("telefono", telefono)
            .put("captura", Base64.encodeToString(bytes, Base64.NO_WRAP))
            .toString()
            .toByteArray(Charsets.UTF_8)

        return try {
            val con = abrir(context, "/licencia/pago")
            try {
                con.requestMethod = "POST"
                con.doOutput = true
                con.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                // Content-Length comes from the byte count, which is why the body is built as
                // bytes before the request is made.
                con.setFixedLengthStreamingMode(cuerpo.size)
                con.outputStream.use { it.write(cuerpo) }
                val codigo = con.responseCode
                // Error statuses carry their body on errorStream, which may be null; that reads as
                // an empty body.
                val flujo = if (codigo in 200..299) con.inputStream else con.errorStream
                val texto = flujo?.bufferedReader()?.use { it.readText() } ?: ""
                // A body that isn't JSON, or lacks "error", gets a generic refusal.
                val json = try { JSONObject(texto) } catch (e: Exception) { JSONObject() }
                // Needs both a 2xx status and ok true: a 200 with {"ok":false,"error":"X"} returns
                // X.
                if (codigo in 200..299 && json.optBoolean("ok", false)) null
                else json.optString("error", "").ifBlank { "El servidor no aceptó el comprobante. Inténtalo de nuevo más tarde." }
            } finally {
                con.disconnect()
            }
        } catch (e: Exception) {
            "No se pudo conectar con el servidor de licencias. Revisa tu conexión e inténtalo de nuevo."
        }
    }

    private fun abrir(context: Context, ruta: String): HttpURLConnection {
        // Every ruta starts with /, so trimming the base avoids a doubled slash.
        val base = context.getString(R.string.servidor_licencias).trimEnd('/')
        val con = URL(base + ruta).openConnection() as HttpURLConnection
        con.connectTimeout = TIEMPO_MS
        con.readTimeout = TIEMPO_MS
        con.setRequestProperty("Accept", "application/json")
        return con
    }

    // ANDROID_ID can be null under a test host.
    private fun dispositivo(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
