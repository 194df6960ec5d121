package com.zenlarix.megasuite.ui

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView
import kotlin.math.min

/**
 * Zoom y desplazamiento para una ImageView, controlado con los dedos: pellizcar para
 * acercar o alejar, arrastrar para mover la imagen acercada y doble toque para alternar
 * entre acercada y entera.
 */
class ZoomAyudante(context: Context, private val imageView: ImageView) {

    private val matriz = Matrix()
    private var escalaActual = 1f
    private var escalaEntera = 1f
    private var anchoContenido = 0
    private var altoContenido = 0

    private val detectorEscala = ScaleGestureDetector(context, EscuchaEscala())
    private val detectorGestos = GestureDetector(context, EscuchaGestos())

    init {
        configurarToque()
    }

    /** Ajusta la imagen entera dentro del rectángulo de la vista y la centra, como punto
     * de partida. Llamar una vez que la vista ya tiene ancho y alto (p. ej. dentro de
     * view.post). */
    fun centrar(ancho: Int, alto: Int) {
        anchoContenido = ancho
        altoContenido = alto
        val anchoVista = imageView.width.toFloat()
        val altoVista = imageView.height.toFloat()
        if (anchoVista <= 0f || altoVista <= 0f || ancho <= 0 || alto <= 0) return
        // Example: a view of 1080x1920 and an image of 2000x1500 give min(0.54, 1.28)=0.54. That
        // is 1080x810, shifted down (1920-810)/2=555.
        val escalaAjuste = min(anchoVista / ancho, altoVista / alto)
        matriz.reset()
        matriz.postScale(escalaAjuste, escalaAjuste)
        matriz.postTranslate(
            (anchoVista - ancho * escalaAjuste) / 2f,
            (altoVista - alto * escalaAjuste) / 2f,
        )
        // escalaActual is relative to the image's own pixels, so after fitting it can be below 1.
        escalaActual = escalaAjuste
        escalaEntera = escalaAjuste
        imageView.imageMatrix = matriz
    }

    private fun configurarToque() {
        imageView.setOnTouchListener { _, evento ->
            detectorEscala.onTouchEvent(evento)
            detectorGestos.onTouchEvent(evento)
            // Returning true consumes every event, so both detectors see the full gesture starting
            // from ACTION_DOWN.
            true
        }
    }

    private fun aplicarLimites() {
        // Does nothing until centrar has stored a content size.
        if (anchoContenido <= 0 || altoContenido <= 0) return
        val anchoVista = imageView.width.toFloat()
        val altoVista = imageView.height.toFloat()
        if (anchoVista <= 0f || altoVista <= 0f) return

        val rect = RectF(0f, 0f, anchoContenido.toFloat(), altoContenido.toFloat())
        // rect becomes the image's on-screen bounds under the current matrix.
        matriz.mapRect(rect)

        // Si la imagen (ya achicada) es más chica que la vista en un eje, se centra en ese eje
        // en vez de poder arrastrarla y perderla de vista. Si es más grande, no se deja deslizar
        // más allá del borde (para no quedarse con vacío al lado).
        var dx = 0f
        var dy = 0f
        // Example: a view width of 1080 and an image 800 wide starting at left 100 give
        // dx=(1080-800)/2-100=40.
        if (rect.width() <= anchoVista) dx = (anchoVista - rect.width()) / 2f - rect.left
        else if (rect.left > 0f) dx = -rect.left
        else if (rect.right < anchoVista) dx = anchoVista - rect.right
        if (rect.height() <= altoVista) dy = (altoVista - rect.height()) / 2f - rect.top
        else if (rect.top > 0f) dy = -rect.top
        else if (rect.bottom < altoVista) dy = altoVista - rect.bottom

        if (dx != 0f || dy != 0f) matriz.postTranslate(dx, dy)
    }

    private inner class EscuchaEscala : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val factor = detector.scaleFactor
            // The scale is clamped to 0.3–6 times the fitted scale, and only the part of the factor
            // that fits is applied. For example, with a fitted scale of 1, 5.5×1.2=6.6 is clamped to
            // 6, so the applied factor is 6/5.5≈1.09.
            val nuevaEscala = (escalaActual * factor).coerceIn(escalaEntera * 0.3f, escalaEntera * 6f)
            val factorAplicado = nuevaEscala / escalaActual
            matriz.postScale(factorAplicado, factorAplicado, detector.focusX, detector.focusY)
            escalaActual = nuevaEscala
            aplicarLimites()
            imageView.imageMatrix = matriz
            return true
        }
    }

    private inner class EscuchaGestos : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distX: Float, distY: Float): Boolean {
            // Solo se arrastra si la imagen ya está acercada.
            if (escalaActual > escalaEntera * 1.02f) {
                // distX and distY are the previous position minus the current one, so they are
                // negated to move the image with the finger.
                matriz.postTranslate(-distX, -distY)
                aplicarLimites()
                imageView.imageMatrix = matriz
            }
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Sin acercar, un doble toque la acerca donde se tocó; otro doble toque ya
            // acercándola vuelve a verse entera centrada.
            if (escalaActual > escalaEntera * 1.02f) {
                centrar(anchoContenido, altoContenido)
            } else {
                val factor = 2.5f
                matriz.postScale(factor, factor, e.x, e.y)
                escalaActual *= factor
                aplicarLimites()
                imageView.imageMatrix = matriz
            }
            return true
        }
    }
}
