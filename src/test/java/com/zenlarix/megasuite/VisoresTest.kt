package com.zenlarix.megasuite

import android.app.Activity
import android.content.*
import android.content.pm.*
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.os.Environment
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.zenlarix.megasuite.ui.*
import java.io.File
import java.io.IOException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class VisoresTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun archivo(n: String) = File(Environment.getExternalStorageDirectory(), n).also { it.parentFile!!.mkdirs() }
    private fun <T : Activity> abrir(c: Class<T>, f: File? = null): T =
        Robolectric.buildActivity(c, Intent(app, c).apply { if (f != null) putExtra("ruta", f.path) }).setup().get()
    private fun Activity.texto(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.tocar(id: Int) = findViewById<View>(id).performClick()

    // JOBS 33: address or search, back, forward, reload, progress bar, back key walks history
    @Test fun navegadorDireccionHistorialYProgreso() {
        val a = abrir(NavegadorWebActivity::class.java)
        val w = a.findViewById<WebView>(R.id.webView); val sw = shadowOf(w)
        val campo = a.findViewById<EditText>(R.id.campoUrl)
        fun ir(t: String): String? { campo.setText(t); campo.onEditorAction(EditorInfo.IME_ACTION_GO); return sw.lastLoadedUrl }
        assertEquals("https://www.google.com", sw.lastLoadedUrl)
        assertEquals("https://ejemplo.org", ir("ejemplo.org"))
        assertEquals("https://www.google.com/search?q=uno.dos+tres", ir("uno.dos tres"))
        assertEquals("http://x.org/a", ir(" http://x.org/a "))
        assertEquals("http://x.org/a", ir("  "))
        sw.webViewClient.onPageFinished(w, "https://x.org/b")
        assertEquals("https://x.org/b", campo.text.toString())
        listOf("https://www.google.com", "https://ejemplo.org", sw.lastLoadedUrl).forEach { sw.pushEntryToHistory(it) }
        a.tocar(R.id.btnAtrasPagina)
        assertEquals("https://ejemplo.org", w.url)
        a.tocar(R.id.btnAdelantePagina)
        a.tocar(R.id.btnRecargar)
        assertEquals(listOf(1, 1, 1), listOf(sw.goBackInvocations, sw.goForwardInvocations, sw.reloadInvocations))
        val barra = a.findViewById<ProgressBar>(R.id.barraProgresoWeb)
        sw.webChromeClient.onProgressChanged(w, 40)
        assertEquals(40, barra.progress); assertEquals(View.VISIBLE, barra.visibility)
        sw.webChromeClient.onProgressChanged(w, 100)
        assertEquals(View.GONE, barra.visibility)
        repeat(2) { a.onBackPressedDispatcher.onBackPressed() }
        assertEquals("https://www.google.com", w.url); assertFalse(a.isFinishing)
        a.onBackPressedDispatcher.onBackPressed()
        assertTrue(a.isFinishing)
    }

    private fun instalar(p: String, nombre: String, clases: List<String> = listOf("Principal")) {
        val spm = shadowOf(app.packageManager)
        spm.installPackage(PackageInfo().apply { packageName = p; applicationInfo = ApplicationInfo().apply { packageName = p; nonLocalizedLabel = nombre } })
        for (c in clases) ComponentName(p, "$p.$c").let {
            spm.addActivityIfNotPresent(it)
            spm.addIntentFilterForActivity(it, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }
    private fun filas(a: Activity): List<View> {
        val rv = a.findViewById<RecyclerView>(R.id.listaApps)
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }
    private fun nombres(a: Activity) = filas(a).map { it.findViewById<TextView>(R.id.txtNombreApp).text.toString() }

    // JOBS 34: launcher apps sorted by name, accent-insensitive search, open an app
    @Test fun appsOrdenadasBuscarYAbrir() {
        instalar("z.zeta", "Zeta"); instalar("a.abaco", "Ábaco"); instalar("m.medio", "medio")
        val a = abrir(AppsInstaladasActivity::class.java)
        esperarHasta { filas(a).isNotEmpty() }
        assertEquals(listOf("Ábaco", "medio", "MegaSuite", "Zeta"), nombres(a))
        a.tocar(R.id.btnBuscarApp)
        a.findViewById<EditText>(R.id.campoBuscarApp).setText("ABACO")
        assertEquals(listOf("Ábaco"), nombres(a))
        filas(a)[0].performClick()
        assertEquals(ComponentName("a.abaco", "a.abaco.Principal"), shadowOf(a).nextStartedActivity.component)
    }

    // JOBS 34: one entry per package, blank and unmatched searches, hiding the search, a toast when an app can't open
    @Test fun appsReglasDeListaYBusqueda() {
        instalar("d.doble", "Doble", listOf("Uno", "Dos")); instalar("b.beta", "beta")
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "s.sin"; name = "s.sin.A"; nonLocalizedLabel = "Sin lanzador"; applicationInfo = ApplicationInfo().apply { packageName = "s.sin" } } })
        val a = abrir(AppsInstaladasActivity::class.java)
        esperarHasta { filas(a).isNotEmpty() }
        assertEquals(listOf("beta", "Doble", "MegaSuite", "Sin lanzador"), nombres(a))
        a.tocar(R.id.btnBuscarApp)
        val campo = a.findViewById<EditText>(R.id.campoBuscarApp)
        campo.setText("   ")
        assertEquals(4, nombres(a).size)
        campo.setText("xyz")
        assertEquals(0, nombres(a).size); assertEquals(View.VISIBLE, a.findViewById<View>(R.id.txtSinApps).visibility)
        a.tocar(R.id.btnBuscarApp)
        assertEquals(View.GONE, campo.visibility); assertEquals("", campo.text.toString()); assertEquals(4, nombres(a).size)
        filas(a)[3].performClick()
        assertEquals("No se pudo abrir Sin lanzador", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).nextStartedActivity)
    }

    // JOBS 35: a big image is downsampled; double tap zooms, drag moves it, double tap again shows it whole
    @Test fun imagenReducidaDobleToqueYArrastre() {
        val f = archivo("Fotos/grande.png")
        f.outputStream().use { Bitmap.createBitmap(3200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val a = abrir(VisorImagenActivity::class.java, f)
        val iv = a.findViewById<ImageView>(R.id.imgVisor)
        fun v() = FloatArray(9).also { iv.imageMatrix.getValues(it) }
        esperarHasta { v()[Matrix.MSCALE_X] != 1f }
        assertEquals(1600, (iv.drawable as BitmapDrawable).bitmap.width)
        val entera = v()
        var t = 1000L
        fun toque(acc: Int, x: Float) { iv.dispatchTouchEvent(MotionEvent.obtain(t, t, acc, x, iv.height / 2f, 0)); t += 50 }
        fun dobleToque() { repeat(2) { toque(MotionEvent.ACTION_DOWN, 160f); toque(MotionEvent.ACTION_UP, 160f); t += 50 } }
        dobleToque()
        assertEquals(entera[Matrix.MSCALE_X] * 2.5f, v()[Matrix.MSCALE_X], 0.001f)
        val x0 = v()[Matrix.MTRANS_X]
        t += 1000
        toque(MotionEvent.ACTION_DOWN, 160f); toque(MotionEvent.ACTION_MOVE, 100f); toque(MotionEvent.ACTION_MOVE, 40f); toque(MotionEvent.ACTION_UP, 40f)
        assertTrue(v()[Matrix.MTRANS_X] < x0 - 50)
        t += 1000
        dobleToque()
        assertArrayEquals(entera, v(), 0.001f)
        // A pinch spreading the fingers from 250 to 300 px apart zooms by 1.2 from the fitted scale.
        t += 1000
        fun dedos(acc: Int, n: Int, d: Float) { iv.dispatchTouchEvent(MotionEvent.obtain(t, t, acc, n,
            Array(n) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } },
            Array(n) { MotionEvent.PointerCoords().apply { x = 10f + it * d; y = iv.height / 2f; pressure = 1f; size = 1f } },
            0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0)); t += 10 }
        dedos(MotionEvent.ACTION_DOWN, 1, 0f)
        dedos(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 200f)
        dedos(MotionEvent.ACTION_MOVE, 2, 250f); dedos(MotionEvent.ACTION_MOVE, 2, 300f)
        assertEquals(entera[Matrix.MSCALE_X] * 1.2f, v()[Matrix.MSCALE_X], 0.001f)
    }

    // JOBS 39: play/pause, seek bar, elapsed time
    @Test fun audioPausaYBarra() {
        val f = archivo("Music/tema.mp3").apply { writeText("x") }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.path), ShadowMediaPlayer.MediaInfo(60000, 0))
        var mp: MediaPlayer? = null; var sp: ShadowMediaPlayer? = null
        ShadowMediaPlayer.setCreateListener { m, s -> mp = m; sp = s }
        val a = abrir(ReproductorAudioActivity::class.java, f)
        for ((e, t) in listOf(State.STARTED to "⏸ Pausar", State.PAUSED to "▶ Reproducir", State.STARTED to "⏸ Pausar")) {
            assertEquals(e, sp!!.state); assertEquals(t, a.texto(R.id.btnReproducirPausar)); a.tocar(R.id.btnReproducirPausar)
        }
        val sb = a.findViewById<SeekBar>(R.id.seekAudio)
        assertEquals(60000, sb.max)
        shadowOf(sb).onSeekBarChangeListener.onProgressChanged(sb, 30000, true)
        esperarHasta { mp!!.currentPosition == 30000 }
        assertEquals("0:30 / 1:00", a.texto(R.id.txtTiempoActual))
    }

    // JOBS 39: an unplayable file shows a toast and closes; no file closes at once
    @Test fun audioIlegibleOSinRutaCierra() {
        val f = archivo("Music/roto.mp3").apply { writeText("x") }
        ShadowMediaPlayer.addException(DataSource.toDataSource(f.path), IOException("roto"))
        assertTrue(abrir(ReproductorAudioActivity::class.java, f).isFinishing)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No se pudo reproducir este audio"))
        assertTrue(abrir(ReproductorAudioActivity::class.java).isFinishing)
    }

    // JOBS 40: the video plays the tapped file; a playback error shows a toast and closes
    @Test fun videoReproduceYErrorCierra() {
        val f = archivo("Movies/clip.mp4").apply { writeText("x") }
        val a = abrir(ReproductorVideoActivity::class.java, f)
        val sv = shadowOf(a.findViewById<VideoView>(R.id.videoReproductor))
        assertEquals(f.path, sv.videoPath); assertEquals(ShadowVideoView.START, sv.currentVideoState)
        assertTrue(sv.onErrorListener.onError(null, 1, 0))
        assertTrue(a.isFinishing)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No se pudo reproducir este video"))
    }

    // JOBS 41: About shows the installed version; its button opens the terms, which show their text
    @Test fun acercaDeVersionYTerminos() {
        val a = abrir(AcercaDeActivity::class.java)
        assertEquals("Versión 1.0", a.texto(R.id.txtVersionApp))
        a.tocar(R.id.btnVerTerminos)
        val i = shadowOf(a).nextStartedActivity
        assertEquals(TerminosActivity::class.java.name, i.component!!.className)
        val t = Robolectric.buildActivity(TerminosActivity::class.java, i).setup().get()
        assertEquals(app.getString(R.string.texto_terminos), t.texto(R.id.txtTerminos))
    }
}
