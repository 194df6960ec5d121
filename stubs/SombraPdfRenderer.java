/*
 * Sustituto sencillo del motor de PDF del teléfono (android.graphics.pdf.PdfRenderer y su Page),
 * que en el anfitrión de pruebas (Robolectric) no abre ningún archivo. Es una sombra de Robolectric
 * con solo lo que la app llama: lee el archivo real tras el descriptor, sin cerrarlo, y pasa su
 * lectura a Apache PDFBox, que da las páginas del árbol /Pages y el /MediaBox de cada una (el suyo
 * o el que hereda). Un archivo que no empieza por "%PDF-" lanza IOException, como el motor real
 * con un archivo dañado. Como el real, tiene una sola página abierta a la vez y no se usa cerrado:
 * lo contrario lanza IllegalStateException. No dibuja: render deja el bitmap como lo dejó quien llama.
 *
 * En pruebas: @Config(shadows = [SombraPdfRenderer::class, SombraPdfRenderer.Pagina::class]).
 */
package stubs;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfRenderer.class)
public class SombraPdfRenderer {

    @RealObject private PdfRenderer real;

    // Ancho y alto de cada página, en puntos.
    private final List<int[]> paginas = new ArrayList<>();
    private volatile Pagina abierta;
    private boolean cerrado;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor entrada) throws IOException {
        // Lecturas por posición: el descriptor sigue abierto y en su sitio para quien lo abrió.
        FileChannel canal = new FileInputStream(entrada.getFileDescriptor()).getChannel();
        ByteBuffer datos = ByteBuffer.allocate((int) canal.size());
        while (datos.hasRemaining() && canal.read(datos, datos.position()) > 0) { }
        byte[] bytes = datos.array();
        if (!new String(bytes, 0, Math.min(5, bytes.length), StandardCharsets.US_ASCII).equals("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        try (PDDocument documento = Loader.loadPDF(bytes)) {
            for (PDPage pagina : documento.getPages()) {
                PDRectangle caja = pagina.getMediaBox();
                paginas.add(new int[] {(int) caja.getWidth(), (int) caja.getHeight()});
            }
        }
    }

    @Implementation
    protected int getPageCount() {
        return paginas.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int indice) {
        comprobarUso();
        if (indice < 0 || indice >= paginas.size()) throw new IllegalArgumentException("Invalid page index");
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, indice));
    }

    @Implementation
    protected void close() {
        comprobarUso();
        cerrado = true;
    }

    private void comprobarUso() {
        if (cerrado) throw new IllegalStateException("Already closed");
        if (abierta != null) throw new IllegalStateException("Current page not closed");
    }

    @Implements(PdfRenderer.Page.class)
    public static class Pagina {
        private SombraPdfRenderer documento;
        private int ancho;
        private int alto;

        @Implementation
        protected void __constructor__(PdfRenderer documento, int indice) {
            this.documento = Shadow.extract(documento);
            int[] tamano = this.documento.paginas.get(indice);
            ancho = tamano[0];
            alto = tamano[1];
            this.documento.abierta = this;
        }

        @Implementation
        protected int getWidth() {
            return ancho;
        }

        @Implementation
        protected int getHeight() {
            return alto;
        }

        @Implementation
        protected void render(Bitmap destino, Rect recorte, Matrix transformacion, int modo) { }

        @Implementation
        protected void close() {
            documento.abierta = null;
        }
    }
}
