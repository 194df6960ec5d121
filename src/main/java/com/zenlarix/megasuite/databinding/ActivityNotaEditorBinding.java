/*
 * Binds the note editor layout R.layout.activity_nota_editor, whose root is a LinearLayout with
 * title and content EditTexts, a LinearLayout row and a set of TextView and ImageView buttons.
 * Inflation goes through either inflate overload into bind. bind checks ten views in a fixed order
 * and builds the binding only when every one is present. Otherwise it throws with the name of the
 * first view it could not find.
 */
package com.zenlarix.megasuite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlarix.megasuite.R;

/**
 * Instances exist only through bind, because the constructor is private; every public field
 * therefore refers to a view that was found under the root.
 */
public final class ActivityNotaEditorBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot typed as LinearLayout, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBorrarNota;

  @NonNull
  public final TextView btnBorrarNotaVoz;

  @NonNull
  public final TextView btnDictarTexto;

  @NonNull
  public final TextView btnGrabarNotaVoz;

  @NonNull
  public final TextView btnLeerEnVozAlta;

  @NonNull
  public final TextView btnReproducirNotaVoz;

  @NonNull
  public final ImageView btnVolver;

  @NonNull
  public final EditText campoContenidoNota;

  @NonNull
  public final EditText campoTituloNota;

  @NonNull
  public final LinearLayout filaNotaVoz;

  private ActivityNotaEditorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnBorrarNota, @NonNull TextView btnBorrarNotaVoz,
      @NonNull TextView btnDictarTexto, @NonNull TextView btnGrabarNotaVoz,
      @NonNull TextView btnLeerEnVozAlta, @NonNull TextView btnReproducirNotaVoz,
      @NonNull ImageView btnVolver, @NonNull EditText campoContenidoNota,
      @NonNull EditText campoTituloNota, @NonNull LinearLayout filaNotaVoz) {
    this.rootView = rootView;
    this.btnBorrarNota = btnBorrarNota;
    this.btnBorrarNotaVoz = btnBorrarNotaVoz;
    this.btnDictarTexto = btnDictarTexto;
    this.btnGrabarNotaVoz = btnGrabarNotaVoz;
    this.btnLeerEnVozAlta = btnLeerEnVozAlta;
    this.btnReproducirNotaVoz = btnReproducirNotaVoz;
    this.btnVolver = btnVolver;
    this.campoContenidoNota = campoContenidoNota;
    this.campoTituloNota = campoTituloNota;
    this.filaNotaVoz = filaNotaVoz;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotaEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotaEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root itself, which bind requires.
    // Attaching happens separately below, and a null parent with attachToParent true would fail at
    // addView.
    View root = inflater.inflate(R.layout.activity_nota_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotaEditorBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Lookups run top to bottom and stop at the first null. For example, if only campoTituloNota
    // is absent, the first eight succeed, id becomes R.id.campoTituloNota, the block breaks, and
    // filaNotaVoz is never searched for.
    missingId: {
      id = R.id.btnBorrarNota;
      TextView btnBorrarNota = ViewBindings.findChildViewById(rootView, id);
      if (btnBorrarNota == null) {
        break missingId;
      }

      id = R.id.btnBorrarNotaVoz;
      TextView btnBorrarNotaVoz = ViewBindings.findChildViewById(rootView, id);
      if (btnBorrarNotaVoz == null) {
        break missingId;
      }

      id = R.id.btnDictarTexto;
      TextView btnDictarTexto = ViewBindings.findChildViewById(rootView, id);
      if (btnDictarTexto == null) {
        break missingId;
      }

      id = R.id.btnGrabarNotaVoz;
      TextView btnGrabarNotaVoz = ViewBindings.findChildViewById(rootView, id);
      if (btnGrabarNotaVoz == null) {
        break missingId;
      }

      id = R.id.btnLeerEnVozAlta;
      TextView btnLeerEnVozAlta = ViewBindings.findChildViewById(rootView, id);
      if (btnLeerEnVozAlta == null) {
        break missingId;
      }

      id = R.id.btnReproducirNotaVoz;
      TextView btnReproducirNotaVoz = ViewBindings.findChildViewById(rootView, id);
      if (btnReproducirNotaVoz == null) {
        break missingId;
      }

      id = R.id.btnVolver;
      ImageView btnVolver = ViewBindings.findChildViewById(rootView, id);
      if (btnVolver == null) {
        break missingId;
      }

      id = R.id.campoContenidoNota;
      EditText campoContenidoNota = ViewBindings.findChildViewById(rootView, id);
      if (campoContenidoNota == null) {
        break missingId;
      }

      id = R.id.campoTituloNota;
      EditText campoTituloNota = ViewBindings.findChildViewById(rootView, id);
      if (campoTituloNota == null) {
        break missingId;
      }

      id = R.id.filaNotaVoz;
      // The lookup's generic return type is inferred from this LinearLayout variable, so a view of
      // another class under this id fails with ClassCastException instead of reaching the null
      // check.
      LinearLayout filaNotaVoz = ViewBindings.findChildViewById(rootView, id);
      if (filaNotaVoz == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout.
      return new ActivityNotaEditorBinding((LinearLayout) rootView, btnBorrarNota,
          btnBorrarNotaVoz, btnDictarTexto, btnGrabarNotaVoz, btnLeerEnVozAlta,
          btnReproducirNotaVoz, btnVolver, campoContenidoNota, campoTituloNota, filaNotaVoz);
    }
    // getResourceName gives the full name, e.g. "com.zenlarix.megasuite:id/btnVolver", so the
    // message names the package, type and entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
