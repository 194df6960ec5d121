package com.zenlarix.megasuite

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlarix.megasuite.datos.GestorArchivos
import com.zenlarix.megasuite.datos.GestorPin
import com.zenlarix.megasuite.ui.CarpetaPrivadaActivity
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CarpetaPrivadaTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun abrir() = Robolectric.buildActivity(CarpetaPrivadaActivity::class.java,
        Intent(app, CarpetaPrivadaActivity::class.java)).setup().get()
    private fun CarpetaPrivadaActivity.ver(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun CarpetaPrivadaActivity.escribir(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    private fun CarpetaPrivadaActivity.entrar(pin: String) { escribir(R.id.campoPin, pin); findViewById<View>(R.id.btnEntrar).performClick() }
    private fun CarpetaPrivadaActivity.filas(): Map<String, View> {
        val rv = findViewById<RecyclerView>(R.id.listaPrivada)
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.txtNombreArchivo).text.toString() }
    }

    // JOBS 21: set a PIN (short or different refused), then it is asked; wrong, forgot, right
    @Test fun configurarYPedirPin() {
        var a = abrir()
        assertTrue(a.ver(R.id.filaConfigurarPin))
        for ((n, c, msg) in listOf(Triple(" 123 ", "123", "El PIN necesita al menos 4 dígitos"),
            Triple("1234", "1243", "Los dos PIN no coinciden"), Triple("1234", "1234", "PIN guardado"))) {
            a.escribir(R.id.campoNuevoPin, n); a.escribir(R.id.campoConfirmarPin, c)
            a.findViewById<View>(R.id.btnGuardarPin).performClick()
            assertEquals(msg, ShadowToast.getTextOfLatestToast())
        }
        assertTrue(a.ver(R.id.filaExplorador))
        a = abrir()
        assertTrue(a.ver(R.id.filaPedirPin) && !a.ver(R.id.filaExplorador) && !a.ver(R.id.txtPinIncorrecto))
        a.entrar("4321")
        assertTrue(a.ver(R.id.txtPinIncorrecto) && !a.ver(R.id.filaExplorador))
        a.findViewById<View>(R.id.btnOlvidePin).performClick()
        val d = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("¿Olvidaste tu PIN?", shadowOf(d).title)
        assertTrue(shadowOf(d).message.contains("\"Borrar datos\""))
        d.dismiss()
        a.entrar("1234")
        assertTrue(a.ver(R.id.filaExplorador))
        esperarHasta { a.ver(R.id.txtPrivadaVacia) }
    }

    // JOBS 22: list, open a file in another app, move back to the root (name taken fails), delete
    @Test fun listarAbrirSacarYBorrar() {
        val priv = GestorArchivos.carpetaPrivada()
        val raiz = GestorArchivos.raizPrincipal()
        listOf("a.txt", "b.zip", "c.pdf").forEach { File(priv, it).writeText(it) }
        File(raiz, "b.zip").writeText("fuera")
        GestorPin.configurarPin(app, "1234")
        val a = abrir()
        a.entrar("1234")
        esperarHasta { a.filas().size == 3 }
        a.filas()["b.zip"]!!.performClick()
        val i = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, i.action)
        assertEquals("content://com.zenlarix.megasuite.fileprovider/almacenamiento/.megasuite_privado/b.zip", i.data.toString())
        assertTrue(i.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        a.filas()["a.txt"]!!.performLongClick()
        a.filas()["b.zip"]!!.performClick()
        assertTrue(a.ver(R.id.barraAccionesPrivada))
        a.findViewById<View>(R.id.btnSacarDePrivada).performClick()
        esperarHasta { a.filas().keys == setOf("b.zip", "c.pdf") }
        assertEquals("a.txt", File(raiz, "a.txt").readText())
        assertEquals("fuera", File(raiz, "b.zip").readText())
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("1 elemento(s) no se pudieron sacar"))
        a.filas().values.forEach { it.performLongClick() }
        a.findViewById<View>(R.id.btnBorrarDePrivada).performClick()
        val d = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("¿Borrar 2 elemento(s)?", shadowOf(d).title)
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        esperarHasta { a.ver(R.id.txtPrivadaVacia) }
        assertEquals(0, priv.list()!!.size)
    }

    // GestorPin: no PIN fails, a wrong one fails, a new PIN replaces the old
    @Test fun reglasDelPin() {
        assertFalse(GestorPin.verificarPin(app, ""))
        GestorPin.configurarPin(app, "1234")
        assertTrue(GestorPin.verificarPin(app, "1234"))
        assertFalse(GestorPin.verificarPin(app, "12345"))
        GestorPin.configurarPin(app, "9876")
        assertFalse(GestorPin.verificarPin(app, "1234"))
        assertTrue(GestorPin.verificarPin(app, "9876"))
    }
}
