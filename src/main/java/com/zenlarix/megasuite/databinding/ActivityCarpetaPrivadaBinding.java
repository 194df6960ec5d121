/*
 * Binds the sixteen views of the R.layout.activity_carpeta_privada layout to typed fields that are
 * never null: LinearLayout rows, Buttons, TextViews, EditTexts and a RecyclerView. The layout's
 * root must be a LinearLayout. inflate builds the tree and may add it to a parent, then always
 * delegates to bind. bind looks up each id under the root in the order the fields are declared,
 * stops at the first one that is absent and throws with its resource name. Otherwise it passes all
 * sixteen views to the private constructor. The binding only holds references: it neither changes
 * visibility nor reads text nor wires listeners.
 */
package com.zenlarix.megasuite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlarix.megasuite.R;

public final class ActivityCarpetaPrivadaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The row fields barraAccionesPrivada, filaConfigurarPin, filaExplorador and filaPedirPin are
   * exposed as plain LinearLayouts. Anything shown inside them, or whether they are visible, is
   * managed by the code that holds this binding.
   */
  @NonNull
  public final LinearLayout barraAccionesPrivada;

  /**
   * btnBorrarDePrivada, btnOlvidePin and btnSacarDePrivada are bound as TextView, not Button. A
   * layout change that gives them a type not assignable to TextView makes bind fail.
   */
  @NonNull
  public final TextView btnBorrarDePrivada;

  @NonNull
  public final Button btnEntrar;

  @NonNull
  public final Button btnGuardarPin;

  @NonNull
  public final TextView btnOlvidePin;

  @NonNull
  public final TextView btnSacarDePrivada;

  @NonNull
  public final ImageView btnVolver;

  /**
   * campoConfirmarPin, campoNuevoPin and campoPin are three separate EditTexts. Nothing in this
   * class reads, compares or clears their contents.
   */
  @NonNull
  public final EditText campoConfirmarPin;

  @NonNull
  public final EditText campoNuevoPin;

  @NonNull
  public final EditText campoPin;

  @NonNull
  public final LinearLayout filaConfigurarPin;

  @NonNull
  public final LinearLayout filaExplorador;

  @NonNull
  public final LinearLayout filaPedirPin;

  /**
   * The list is bound without an adapter or layout manager, so both must be set before it shows
   * anything.
   */
  @NonNull
  public final RecyclerView listaPrivada;

  @NonNull
  public final TextView txtPinIncorrecto;

  @NonNull
  public final TextView txtPrivadaVacia;

  /**
   * Private so a binding can only come from bind, which has already checked each of the sixteen
   * views for null. The argument order must match the call in bind, because several parameters
   * share a type and a swap would still compile.
   */
  private ActivityCarpetaPrivadaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout barraAccionesPrivada, @NonNull TextView btnBorrarDePrivada,
      @NonNull Button btnEntrar, @NonNull Button btnGuardarPin, @NonNull TextView btnOlvidePin,
      @NonNull TextView btnSacarDePrivada, @NonNull ImageView btnVolver,
      @NonNull EditText campoConfirmarPin, @NonNull EditText campoNuevoPin,
      @NonNull EditText campoPin, @NonNull LinearLayout filaConfigurarPin,
      @NonNull LinearLayout filaExplorador, @NonNull LinearLayout filaPedirPin,
      @NonNull RecyclerView listaPrivada, @NonNull TextView txtPinIncorrecto,
      @NonNull TextView txtPrivadaVacia) {
    this.rootView = rootView;
    this.barraAccionesPrivada = barraAccionesPrivada;
    this.btnBorrarDePrivada = btnBorrarDePrivada;
    this.btnEntrar = btnEntrar;
    this.btnGuardarPin = btnGuardarPin;
    this.btnOlvidePin = btnOlvidePin;
    this.btnSacarDePrivada = btnSacarDePrivada;
    this.btnVolver = btnVolver;
    this.campoConfirmarPin = campoConfirmarPin;
    this.campoNuevoPin = campoNuevoPin;
    this.campoPin = campoPin;
    this.filaConfigurarPin = filaConfigurarPin;
    this.filaExplorador = filaExplorador;
    this.filaPedirPin = filaPedirPin;
    this.listaPrivada = listaPrivada;
    this.txtPinIncorrecto = txtPinIncorrecto;
    this.txtPrivadaVacia = txtPrivadaVacia;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarpetaPrivadaBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that returns a detached root, for use as a whole screen's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarpetaPrivadaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params, never for attaching here, so the
    // returned root is always this layout's own top view. Attaching with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.activity_carpeta_privada, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarpetaPrivadaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block that is left either by the return at its end or by a break from any of the
    // sixteen null checks. After a break, id is the one whose lookup just failed, so the message
    // below always names the earliest missing view in declaration order.
    missingId: {
      id = R.id.barraAccionesPrivada;
      LinearLayout barraAccionesPrivada = ViewBindings.findChildViewById(rootView, id);
      if (barraAccionesPrivada == null) {
        break missingId;
      }

      id = R.id.btnBorrarDePrivada;
      TextView btnBorrarDePrivada = ViewBindings.findChildViewById(rootView, id);
      if (btnBorrarDePrivada == null) {
        break missingId;
      }

      id = R.id.btnEntrar;
      Button btnEntrar = ViewBindings.findChildViewById(rootView, id);
      if (btnEntrar == null) {
        break missingId;
      }

      id = R.id.btnGuardarPin;
      Button btnGuardarPin = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardarPin == null) {
        break missingId;
      }

      id = R.id.btnOlvidePin;
      TextView btnOlvidePin = ViewBindings.findChildViewById(rootView, id);
      if (btnOlvidePin == null) {
        break missingId;
      }

      id = R.id.btnSacarDePrivada;
      TextView btnSacarDePrivada = ViewBindings.findChildViewById(rootView, id);
      if (btnSacarDePrivada == null) {
        break missingId;
      }

      id = R.id.btnVolver;
      ImageView btnVolver = ViewBindings.findChildViewById(rootView, id);
      if (btnVolver == null) {
        break missingId;
      }

      id = R.id.campoConfirmarPin;
      EditText campoConfirmarPin = ViewBindings.findChildViewById(rootView, id);
      if (campoConfirmarPin == null) {
        break missingId;
      }

      id = R.id.campoNuevoPin;
      EditText campoNuevoPin = ViewBindings.findChildViewById(rootView, id);
      if (campoNuevoPin == null) {
        break missingId;
      }

      id = R.id.campoPin;
      EditText campoPin = ViewBindings.findChildViewById(rootView, id);
      if (campoPin == null) {
        break missingId;
      }

      id = R.id.filaConfigurarPin;
      LinearLayout filaConfigurarPin = ViewBindings.findChildViewById(rootView, id);
      if (filaConfigurarPin == null) {
        break missingId;
      }

      id = R.id.filaExplorador;
      LinearLayout filaExplorador = ViewBindings.findChildViewById(rootView, id);
      if (filaExplorador == null) {
        break missingId;
      }

      id = R.id.filaPedirPin;
      LinearLayout filaPedirPin = ViewBindings.findChildViewById(rootView, id);
      if (filaPedirPin == null) {
        break missingId;
      }

      id = R.id.listaPrivada;
      RecyclerView listaPrivada = ViewBindings.findChildViewById(rootView, id);
      if (listaPrivada == null) {
        break missingId;
      }

      id = R.id.txtPinIncorrecto;
      TextView txtPinIncorrecto = ViewBindings.findChildViewById(rootView, id);
      if (txtPinIncorrecto == null) {
        break missingId;
      }

      id = R.id.txtPrivadaVacia;
      TextView txtPrivadaVacia = ViewBindings.findChildViewById(rootView, id);
      if (txtPrivadaVacia == null) {
        break missingId;
      }

      // Only reached when all sixteen views were found. The cast throws a ClassCastException if
      // the layout's root is not a LinearLayout.
      return new ActivityCarpetaPrivadaBinding((LinearLayout) rootView, barraAccionesPrivada,
          btnBorrarDePrivada, btnEntrar, btnGuardarPin, btnOlvidePin, btnSacarDePrivada, btnVolver,
          campoConfirmarPin, campoNuevoPin, campoPin, filaConfigurarPin, filaExplorador,
          filaPedirPin, listaPrivada, txtPinIncorrecto, txtPrivadaVacia);
    }
    // Example message: "Missing required view with ID: com.zenlarix.megasuite:id/campoPin".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
