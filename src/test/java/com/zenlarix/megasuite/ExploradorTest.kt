/*
 * Robolectric tests for MainActivity's file browser: the licence check on launch, the all-files
 * permission flow, folder navigation, category chips, search, sorting, folder creation and
 * multiple selection. abrir sets the all-files permission state before launching from the launcher
 * intent, and keeps the first activity started, the licence screen, in licencia. f creates files
 * under the external storage root with a chosen number of zero bytes, so size-based sorting has a
 * known order. Rows are read from the laid-out RecyclerView by nombres and fila, and esperarLista
 * hands an exact, order-sensitive name comparison to esperarHasta.
 */
package com.zenlarix.megasuite

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlarix.megasuite.datos.CriterioOrden
import com.zenlarix.megasuite.datos.PreferenciasOrden
import com.zenlarix.megasuite.licencia.LicenciaActivity
import com.zenlarix.megasuite.ui.AppsInstaladasActivity
import com.zenlarix.megasuite.ui.LectorTxtActivity
import com.zenlarix.megasuite.ui.MainActivity
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubs.ServidorLicencias

@RunWith(RobolectricTestRunner::class)
class ExploradorTest {
    /**
     * Nullable because arranqueRevisaLicenciaYListaLaRaiz stops it midway and sets it to null, so
     * despues does not stop it twice.
     */
    private var servidor: ServidorLicencias? = null
    /**
     * Assigned only inside abrir; reading it before abrir has run throws.
     */
    private lateinit var licencia: Intent
    private val raiz get() = Environment.getExternalStorageDirectory()

    @Before fun antes() { servidor = ServidorLicencias.iniciar(8787) }
    @After fun despues() { servidor?.detener() }

    /**
     * Content is all zeros; only the size matters, one byte by default.
     */
    private fun f(ruta: String, bytes: Int = 1) = File(raiz, ruta).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(bytes)) }
    private fun d(ruta: String) = File(raiz, ruta).mkdirs()

    private fun abrir(permiso: Boolean = true): MainActivity {
        permitirTodosLosArchivos(permiso)
        val app = RuntimeEnvironment.getApplication()
        val lanzador = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Guards that the launcher intent really resolves to MainActivity before the test relies
        // on it.
        assertEquals(MainActivity::class.java.name, lanzador.component!!.className)
        val a = Robolectric.buildActivity(MainActivity::class.java, lanzador).setup().get()
        // The intent is both stored and removed from the started-activity queue, so later
        // nextStartedActivity checks see only the test's own actions.
        esperarHasta(10000) { shadowOf(a).nextStartedActivity?.also { licencia = it } != null }
        return a
    }

    private fun filas(a: Activity, id: Int = R.id.listaArchivos): List<View> {
        val rv = a.findViewById<RecyclerView>(id)
        // Measuring and laying out makes the RecyclerView create its rows; without it childCount
        // stays 0.
        rv.measure(0, 0); rv.layout(0, 0, 9000, 1920)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }
    private fun nombres(a: Activity) = filas(a).map { it.findViewById<TextView>(R.id.txtNombreArchivo).text.toString() }
    /**
     * Uses first, which throws NoSuchElementException when the row is absent, so callers wait with
     * esperarLista or esperarHasta before calling it.
     */
    private fun fila(a: Activity, n: String) = filas(a).first { it.findViewById<TextView>(R.id.txtNombreArchivo).text == n }
    private fun categoria(a: Activity, n: String) =
        filas(a, R.id.listaCategorias).first { it.findViewById<TextView>(R.id.txtNombreCategoria).text == n }.performClick()
    private fun v(a: Activity, id: Int) = a.findViewById<TextView>(id)
    private fun esperarLista(a: Activity, vararg n: String) = esperarHasta { nombres(a) == n.toList() }
    /**
     * The cast to android.app.AlertDialog gives getButton and dismiss on the latest dialog shown.
     */
    private fun dialogo() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    // JOBS 1: launcher start, licence check opens LicenciaActivity (server and fallback), root listed
    @Test fun arranqueRevisaLicenciaYListaLaRaiz() {
        f("b.txt"); d("A")
        val a = abrir()
        assertEquals(LicenciaActivity::class.java.name, licencia.component!!.className)
        // With the server answering, the launch check yields status "vencido" and price 1200.0.
        assertEquals("vencido", licencia.getStringExtra("status"))
        assertEquals(1200.0, licencia.getDoubleExtra("precio", 0.0), 0.0)
        // Folder A is listed before b.txt, since folders come first.
        esperarLista(a, "A", "b.txt")
        assertEquals("Almacenamiento interno", v(a, R.id.txtRutaActual).text)
        servidor?.detener(); servidor = null
        // Launching again with no server, the check falls back and still opens the licence screen.
        abrir()
        assertEquals(LicenciaActivity::class.java.name, licencia.component!!.className)
        assertEquals("vencido", licencia.getStringExtra("status"))
        // The default of -1.0 makes the assert prove the extra is present and set to 0.0 on the
        // fallback path.
        assertEquals(0.0, licencia.getDoubleExtra("precio", -1.0), 0.0)
    }

    // JOBS 2: without all-files access, explain and open its settings; the list shows once granted
    @Test fun sinPermisoExplicaYAbreAjustes() {
        f("x.txt")
        val a = abrir(false)
        assertEquals(View.VISIBLE, v(a, R.id.txtSinPermiso).visibility)
        // Without permission, both the file list and the path row are hidden.
        assertEquals(View.GONE, a.findViewById<View>(R.id.listaArchivos).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.filaRutaActual).visibility)
        v(a, R.id.txtSinPermiso).performClick()
        val b = dialogo().getButton(BUTTON_POSITIVE)
        assertEquals("Entendido", b.text)
        b.performClick()
        // Running pending main-looper tasks makes sure anything the button posted has run before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val ajustes = shadowOf(a).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ajustes.action)
        // The package URI points the settings screen at this app's own entry.
        assertEquals("package:${a.packageName}", ajustes.dataString)
        permitirTodosLosArchivos(true)
        // Permission is granted before the result arrives, because the result is what makes the
        // activity load the list.
        shadowOf(a).receiveResult(ajustes, Activity.RESULT_OK, null)
        esperarLista(a, "x.txt")
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.listaArchivos).visibility)
        assertEquals(View.GONE, v(a, R.id.txtSinPermiso).visibility)
    }

    // JOBS 3: folders first in the saved order, open by tap, up and back, never above the root
    @Test fun navegarCarpetas() {
        d("Alfa"); f("zeta/dentro.txt"); f("a.txt", 1); f("b.txt", 5)
        // Saved before launch so the activity reads size, descending, on start.
        PreferenciasOrden.guardar(RuntimeEnvironment.getApplication(), CriterioOrden.TAMANO, false)
        val a = abrir()
        val subir = v(a, R.id.btnSubirCarpeta)
        // Folders come first whatever the criterion, then b.txt with 5 bytes before a.txt with 1
        // byte.
        esperarLista(a, "Alfa", "zeta", "b.txt", "a.txt")
        // INVISIBLE, not GONE, at the root, so the button still keeps its space in the layout.
        assertEquals(View.INVISIBLE, subir.visibility)
        fila(a, "zeta").performClick()
        esperarLista(a, "dentro.txt")
        // Inside a folder the path text is relative to the root.
        assertEquals("zeta", v(a, R.id.txtRutaActual).text)
        assertEquals(View.VISIBLE, subir.visibility)
        subir.performClick()
        esperarLista(a, "Alfa", "zeta", "b.txt", "a.txt")
        fila(a, "Alfa").performClick()
        esperarHasta { v(a, R.id.txtCarpetaVacia).visibility == View.VISIBLE }
        assertEquals("Esta carpeta está vacía.", v(a, R.id.txtCarpetaVacia).text)
        // Back from a subfolder goes up one level rather than leaving.
        a.onBackPressedDispatcher.onBackPressed()
        esperarLista(a, "Alfa", "zeta", "b.txt", "a.txt")
        // A big folder left before its list loads: its late list doesn't replace the root's.
        repeat(3000) { f("Alfa/f$it.txt") }
        fila(a, "Alfa").performClick(); subir.performClick()
        // Gives the abandoned listing of Alfa time to finish, so a late result would already have
        // replaced the root list if it were going to.
        Thread.sleep(1500)
        esperarLista(a, "Alfa", "zeta", "b.txt", "a.txt")
        subir.performClick()
        // Up at the root does nothing: the path stays and the activity keeps running.
        assertEquals("Almacenamiento interno", v(a, R.id.txtRutaActual).text)
        assertFalse(a.isFinishing)
        a.onBackPressedDispatcher.onBackPressed()
        // Back at the root finishes the activity.
        assertTrue(a.isFinishing)
    }

    // JOBS 4: category chips: by extension over the whole storage, app folders, apps, empty message
    @Test fun categorias() {
        // f3.jpg sits in a hidden folder, and nota.txt has an extension no photo category matches.
        f("DCIM/Camera/f1.jpg"); f("Pictures/x/F2.PNG"); f(".oculta/f3.jpg"); f("nota.txt")
        f("WhatsApp/Media/WhatsApp Images/w.jpg"); f("Android/media/com.whatsapp/WhatsApp/Media/.Statuses/v.opus")
        val a = abrir()
        esperarHasta { nombres(a).isNotEmpty() }
        categoria(a, "Fotos")
        // Matching ignores letter case (F2.PNG), skips the hidden .oculta, and reaches into the
        // WhatsApp images folder.
        esperarLista(a, "f1.jpg", "F2.PNG", "w.jpg")
        // Category views hide the path row, since results come from many folders.
        assertEquals(View.GONE, a.findViewById<View>(R.id.filaRutaActual).visibility)
        categoria(a, "WhatsApp")
        // Both WhatsApp locations count, including the .Statuses folder under Android/media.
        esperarLista(a, "v.opus", "w.jpg")
        categoria(a, "Instagram")
        esperarHasta { v(a, R.id.txtCarpetaVacia).visibility == View.VISIBLE }
        assertEquals("No se encontró nada en esta categoría.", v(a, R.id.txtCarpetaVacia).text)
        categoria(a, "Apps instaladas")
        // This chip opens a separate activity instead of filtering the list.
        assertEquals(AppsInstaladasActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        categoria(a, "Todos")
        esperarLista(a, ".oculta", "Android", "DCIM", "Pictures", "WhatsApp", "nota.txt")
    }

    // JOBS 5: search the current folder 350 ms after typing, no match message, clearing restores
    @Test fun buscarEnCarpetaActual() {
        // informe.txt lies at the root, outside the folder the search will run in.
        f("informe.txt"); f("Docs/informe2.pdf"); f("Docs/otro.txt")
        val a = abrir()
        esperarHasta { nombres(a).isNotEmpty() }
        fila(a, "Docs").performClick()
        esperarLista(a, "informe2.pdf", "otro.txt")
        val campo = a.findViewById<EditText>(R.id.campoBusqueda)
        val looper = shadowOf(Looper.getMainLooper())
        campo.setText("INF")
        // At 340 ms the search must not have run. idleFor advances the fake clock, the real sleep
        // gives background work time, idle runs whatever it posted, and the list is still
        // unfiltered.
        looper.idleFor(Duration.ofMillis(340)); Thread.sleep(50); looper.idle()
        assertEquals(listOf("informe2.pdf", "otro.txt"), nombres(a))
        // Ten more milliseconds reach the 350 ms delay. "INF" then matches informe2.pdf ignoring
        // case, and the root's informe.txt stays out.
        looper.idleFor(Duration.ofMillis(10))
        esperarLista(a, "informe2.pdf")
        campo.setText("zzz")
        looper.idleFor(Duration.ofMillis(350))
        esperarHasta { v(a, R.id.txtCarpetaVacia).visibility == View.VISIBLE }
        // With no match the empty message quotes the query.
        assertEquals("Nada encontrado para \"zzz\".", v(a, R.id.txtCarpetaVacia).text)
        campo.setText("")
        looper.idleFor(Duration.ofMillis(350))
        // An empty query restores the full folder listing and hides the message.
        esperarLista(a, "informe2.pdf", "otro.txt")
        assertEquals(View.GONE, v(a, R.id.txtCarpetaVacia).visibility)
    }

    // JOBS 6: sort by criterion then direction; saved and applied, folders still first
    @Test fun ordenarConDosDialogos() {
        f("a.txt", 1); f("b.txt", 3); d("z")
        val a = abrir()
        esperarLista(a, "z", "a.txt", "b.txt")
        v(a, R.id.btnOrdenar).performClick()
        assertEquals(listOf("Nombre", "Tamaño", "Fecha"), shadowOf(dialogo()).items.map { it.toString() })
        // Item 1 is Tamaño; picking it opens a second dialog for the direction.
        shadowOf(dialogo()).clickOnItem(1)
        assertEquals("Ordenar por tamaño", shadowOf(dialogo()).title.toString())
        // Item 1 of the direction dialog is descending, as the stored ascendente false below
        // shows.
        shadowOf(dialogo()).clickOnItem(1)
        assertEquals(CriterioOrden.TAMANO, PreferenciasOrden.obtenerCriterio(a))
        assertFalse(PreferenciasOrden.obtenerAscendente(a))
        // Folder z stays first; the files reorder to b.txt with 3 bytes before a.txt with 1 byte.
        esperarLista(a, "z", "b.txt", "a.txt")
    }

    // JOBS 7: new folder by name; blank creates nothing; existing name toast; only in Todos
    @Test fun nuevaCarpeta() {
        d("Existe")
        val a = abrir()
        esperarLista(a, "Existe")
        fun crear(nombre: String) {
            v(a, R.id.btnNuevaCarpeta).performClick()
            (shadowOf(dialogo()).view as EditText).setText(nombre)
            dialogo().getButton(BUTTON_POSITIVE).performClick()
        }
        // Surrounding spaces are trimmed, creating "Nueva".
        crear("  Nueva ")
        esperarLista(a, "Existe", "Nueva")
        assertTrue(File(raiz, "Nueva").isDirectory)
        // A blank name creates nothing, and an existing name shows a toast, so the root still
        // holds exactly Existe and Nueva.
        crear("   ")
        crear("Existe")
        esperarHasta { ShadowToast.getTextOfLatestToast() == "Ya existe una carpeta con ese nombre acá" }
        assertEquals(2, raiz.list()!!.size)
        // Kept to prove that pressing the button inside a category opens no new dialog.
        val ultimo = dialogo()
        categoria(a, "Fotos")
        v(a, R.id.btnNuevaCarpeta).performClick()
        assertEquals("Ve a \"Todos\" para crear una carpeta en un lugar puntual", ShadowToast.getTextOfLatestToast())
        assertSame(ultimo, dialogo())
    }

    // JOBS 8: long press selects, taps toggle, counter, select all / none, back clears
    @Test fun seleccionMultiple() {
        f("a.txt"); f("b.txt"); f("c.txt")
        val a = abrir()
        esperarLista(a, "a.txt", "b.txt", "c.txt")
        val contador = v(a, R.id.txtContadorSeleccion)
        val todo = v(a, R.id.btnSeleccionarTodo)
        val barra = a.findViewById<View>(R.id.barraSeleccion)
        fila(a, "a.txt").performLongClick()
        assertEquals("1 seleccionado(s)", contador.text)
        // The long-pressed row shows its check mark.
        assertEquals(View.VISIBLE, fila(a, "a.txt").findViewById<View>(R.id.checkSeleccion).visibility)
        fila(a, "b.txt").performClick()
        assertEquals("2 seleccionado(s)", contador.text)
        // A second tap on b.txt deselects it, bringing the count back to 1.
        fila(a, "b.txt").performClick()
        assertEquals("1 seleccionado(s)", contador.text)
        // Taps during selection never open a file.
        assertNull(shadowOf(a).nextStartedActivity)
        todo.performClick()
        assertEquals("3 seleccionado(s)", contador.text)
        // With everything selected the button turns into "Ninguno", and its next click clears all
        // and hides the bar.
        assertEquals("Ninguno", todo.text)
        todo.performClick()
        assertEquals(View.GONE, barra.visibility)
        fila(a, "c.txt").performLongClick()
        assertEquals(View.VISIBLE, barra.visibility)
        a.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.GONE, barra.visibility)
        // Back with a selection clears it instead of finishing the activity.
        assertFalse(a.isFinishing)
        assertEquals(View.GONE, fila(a, "c.txt").findViewById<View>(R.id.checkSeleccion).visibility)
        fila(a, "c.txt").performClick()
        // Once the selection is gone, a tap opens the file in its text viewer again.
        assertEquals(LectorTxtActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // A reload (here a category tap) drops the selection, and the bar with it.
        fila(a, "a.txt").performLongClick()
        categoria(a, "Fotos")
        esperarHasta { v(a, R.id.txtCarpetaVacia).visibility == View.VISIBLE }
        assertEquals(View.GONE, barra.visibility)
    }
}
