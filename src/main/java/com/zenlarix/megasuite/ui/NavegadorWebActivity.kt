/*
 * A minimal in-app browser: onCreate inflates the binding, wires the toolbar buttons, sets up the
 * WebView and the address field, and then loads the start page. Text submitted in the field goes
 * through irADireccion, which turns it into a URL or a search and loads it. The WebViewClient
 * writes each finished page's URL back into the field, so the field follows links and redirects.
 * The back button, both on screen and from the system, steps through the WebView history before
 * closing.
 */
package com.zenlarix.megasuite.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.addCallback
import com.zenlarix.megasuite.databinding.ActivityNavegadorWebBinding
import com.zenlarix.megasuite.tema.TemaMegaSuiteActivity
import java.net.URLEncoder

/**
 * Navegador web mínimo.
 */
class NavegadorWebActivity : TemaMegaSuiteActivity() {

    /**
     * Assigned in onCreate before any listener or client is attached, and every callback reads it.
     */
    private lateinit var b: ActivityNavegadorWebBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityNavegadorWebBinding.inflate(layoutInflater)
        setContentView(b.root)

        b.btnVolver.setOnClickListener { finish() }
        b.btnAtrasPagina.setOnClickListener {
            if (b.webView.canGoBack()) b.webView.goBack()
        }
        b.btnAdelantePagina.setOnClickListener {
            if (b.webView.canGoForward()) b.webView.goForward()
        }
        b.btnRecargar.setOnClickListener { b.webView.reload() }

        configurarWebView()
        configurarCampoUrl()

        // El botón "atrás" vuelve atrás dentro del historial del WebView si
        // hay historial, y recién cierra la Activity cuando ya no queda nada
        // para retroceder.
        onBackPressedDispatcher.addCallback(this) {
            if (b.webView.canGoBack()) {
                b.webView.goBack()
            } else {
                finish()
            }
        }

        b.webView.loadUrl(PAGINA_INICIO)
        b.campoUrl.setText(PAGINA_INICIO)
    }

    private fun configurarWebView() {
        b.webView.settings.javaScriptEnabled = true
        b.webView.settings.domStorageEnabled = true
        b.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                b.campoUrl.setText(url)
            }
        }
        b.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                b.barraProgresoWeb.progress = newProgress
                // The bar stays visible while loading and hides once progress reaches 100.
                b.barraProgresoWeb.visibility =
                    if (newProgress >= 100) View.GONE else View.VISIBLE
            }
        }
    }

    private fun configurarCampoUrl() {
        // A null event covers keyboard action buttons that send no key event. With a hardware
        // Enter, the listener fires on both down and up, and only ACTION_UP navigates, so one
        // press loads the page once.
        b.campoUrl.setOnEditorActionListener { _, _, event ->
            if (event == null || event.action == KeyEvent.ACTION_UP) {
                irADireccion(b.campoUrl.text.toString())
                true
            } else {
                false
            }
        }
    }

    /**
     * Si el texto parece un dominio lo carga como URL (agregando https:// si
     * falta); si no, lo manda a Google como búsqueda.
     */
    private fun irADireccion(texto: String) {
        val limpio = texto.trim()
        if (limpio.isEmpty()) return
        val parecePagina = limpio.contains(".") && !limpio.contains(" ")
        val destino = when {
            limpio.startsWith("http://") || limpio.startsWith("https://") -> limpio
            parecePagina -> "https://$limpio"
            else -> "https://www.google.com/search?q=" +
                    URLEncoder.encode(limpio, "UTF-8")
        }
        b.webView.loadUrl(destino)
    }

    override fun onDestroy() {
        b.webView.destroy()
        super.onDestroy()
    }

    companion object {
        private const val PAGINA_INICIO = "https://www.google.com"
    }
}
