/*
 * Shows a ringing reminder. onCreate reads the id, title, description and sound URI from the
 * launching intent, fills the views with them and the current time, then starts looping
 * alarm-stream audio and a repeating vibration. Both buttons end in apagarYCerrar, which calls
 * finish() either at once or only after the optional database update. onDestroy stops and releases
 * the player and cancels the vibration, so closing the screen in any way silences it.
 */
package com.zenlarix.megasuite.recordatorios

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.text.format.DateFormat
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.zenlarix.megasuite.databinding.ActivityRecordatorioSonandoBinding
import com.zenlarix.megasuite.datos.MegaSuiteDatabase
import com.zenlarix.megasuite.datos.Recordatorio
import com.zenlarix.megasuite.datos.Repeticion
import com.zenlarix.megasuite.tema.TemaMegaSuiteActivity
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * Pantalla que se muestra cuando dispara un recordatorio. Se enciende encima de la pantalla
 * bloqueada (no requiere desbloquear): reproduce el sonido del recordatorio en bucle, vibra, y
 * ofrece "Apagar" (cierra y, si era un recordatorio de una sola vez, lo marca completado) y
 * "Posponer" (lo vuelve a avisar en 10 minutos).
 */
class RecordatorioSonandoActivity : TemaMegaSuiteActivity() {

    /**
     * Set in onCreate; posponer later reads the title back from txtTituloSonando, so it relies on
     * that view having been filled.
     */
    private lateinit var binding: ActivityRecordatorioSonandoBinding
    /**
     * Stays -1 when the intent carries no id; posponer and apagarYCerrar then skip scheduling and
     * database work and only close.
     */
    private var idRecordatorio: Long = -1L
    /**
     * Remains null if any playback step failed, so onDestroy has nothing to stop.
     */
    private var reproductor: MediaPlayer? = null
    private var vibrador: Vibrator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Mostrarse por encima de la pantalla bloqueada y encender la pantalla.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // On API 27 and above these replace the deprecated window flags used in the else
            // branch.
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
            )
        }

        binding = ActivityRecordatorioSonandoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        idRecordatorio = intent.getLongExtra(EXTRA_ID, -1L)
        // A missing title falls back to "Recordatorio", and that text is also what posponer
        // reschedules with.
        val titulo = intent.getStringExtra(EXTRA_TITULO) ?: "Recordatorio"
        val descripcion = intent.getStringExtra(EXTRA_DESCRIPCION).orEmpty()
        // A null value makes reproducirSonido use the device's default notification sound.
        val sonidoUri = intent.getStringExtra(EXTRA_SONIDO_URI)

        binding.txtTituloSonando.text = titulo
        binding.txtDescripcionSonando.text = descripcion
        // Shows the moment the screen appears, in the device's 12- or 24-hour format.
        binding.txtHoraSonando.text = DateFormat.getTimeFormat(this).format(Calendar.getInstance().time)

        binding.btnApagar.setOnClickListener { apagarYCerrar(marcarCompletado = true) }
        binding.btnPosponer.setOnClickListener { posponer() }

        // reproducirSonido swallows its own errors, so vibration still starts when the sound
        // cannot play.
        reproducirSonido(sonidoUri)
        vibrar()
    }

    private fun reproducirSonido(sonidoUriTexto: String?) {
        var nuevo: MediaPlayer? = null
        try {
            val uri: Uri = if (sonidoUriTexto != null) {
                Uri.parse(sonidoUriTexto)
            } else {
                RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION)
                    ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            }
            // If any step below throws, the assignment never completes and reproductor stays null,
            // so onDestroy skips it and the catch releases the player instead.
            nuevo = MediaPlayer()
            reproductor = nuevo.apply {
                // USAGE_ALARM plays at alarm volume, and these attributes are set before
                // setDataSource and prepare.
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build(),
                )
                setDataSource(this@RecordatorioSonandoActivity, uri)
                isLooping = true
                prepare()
                start()
            }
        } catch (_: Exception) {
            // Si falla el sonido, al menos vibramos y mostramos la pantalla.
            nuevo?.release()
        }
    }

    private fun vibrar() {
        vibrador = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            getSystemService(VIBRATOR_SERVICE) as Vibrator
        }
        // The pattern waits 0 ms, vibrates 600 ms and pauses 400 ms. Repeat index 0 loops this
        // one-second cycle until cancel() is called in onDestroy.
        val patron = longArrayOf(0, 600, 400)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrador?.vibrate(VibrationEffect.createWaveform(patron, 0))
        } else {
            @Suppress("DEPRECATION")
            vibrador?.vibrate(patron, 0)
        }
    }

    private fun posponer() {
        if (idRecordatorio >= 0) {
            // 10 × 60 000 ms = 600 000 ms from now.
            val enDiezMinutos = System.currentTimeMillis() + 10 * 60_000L
            RecordatorioAlarmManager.programar(
                this,
                idRecordatorio,
                binding.txtTituloSonando.text.toString(),
                enDiezMinutos,
            )
        }
        // The postponed reminder must stay active, so it is never marked completed here.
        apagarYCerrar(marcarCompletado = false)
    }

    private fun apagarYCerrar(marcarCompletado: Boolean) {
        if (marcarCompletado && idRecordatorio >= 0) {
            // finish() runs inside the coroutine, so the screen closes only after the lookup and
            // update have finished.
            lifecycleScope.launch {
                val dao = MegaSuiteDatabase.obtener(this@RecordatorioSonandoActivity).recordatorioDao()
                // Solo se marcan completados los de disparo único; los repetitivos siguen activos.
                val r = dao.obtener(idRecordatorio)
                if (r != null && r.repeticion == Repeticion.NINGUNA) {
                    dao.actualizar(r.copy(completado = true))
                }
                finish()
            }
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // stop() can throw if the player is not in a started or prepared state. That error is
        // ignored so release() still runs.
        reproductor?.run {
            try {
                stop()
            } catch (_: Throwable) {
            }
            release()
        }
        vibrador?.cancel()
    }

    companion object {
        /**
         * These keys must match the ones used by whoever builds the launching intent.
         */
        const val EXTRA_ID = "id"
        const val EXTRA_TITULO = "titulo"
        const val EXTRA_DESCRIPCION = "descripcion"
        const val EXTRA_SONIDO_URI = "sonido_uri"
    }
}
