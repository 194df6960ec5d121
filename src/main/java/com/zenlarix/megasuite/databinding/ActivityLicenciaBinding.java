/*
 * Maps the activity_licencia layout onto nineteen typed view fields plus the root: six boton
 * TextViews, the ImageView capturaPreview, three fila LinearLayouts, seven licencia TextViews and
 * two EditTexts. inflate builds the tree and hands its root to bind. bind fetches each child by id
 * in declaration order, stops at the first one that is absent and throws naming it; otherwise it
 * passes all of them to the private constructor. The fields are final, so the binding keeps the
 * same view objects for as long as it is held.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlarix.megasuite.R;

/**
 * Binding for activity_licencia. The root is a NestedScrollView, so the payment data and the proof
 * form scroll as one page.
 */
public final class ActivityLicenciaBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView because bind casts the root to it. A layout whose top-level element
   * is another type makes bind throw ClassCastException, not the NullPointerException used for
   * missing children.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView botonCopiarTarjeta;

  @NonNull
  public final TextView botonCopiarTelefono;

  @NonNull
  public final TextView botonCopiarTitular;

  @NonNull
  public final TextView botonElegirCaptura;

  @NonNull
  public final TextView botonEnviarComprobante;

  @NonNull
  public final TextView botonVerificarDeNuevo;

  @NonNull
  public final ImageView capturaPreview;

  /**
   * The three fila rows are bound as LinearLayout. Views nested in them are still looked up from
   * the root, since findChildViewById searches the whole subtree below rootView.
   */
  @NonNull
  public final LinearLayout filaTarjeta;

  @NonNull
  public final LinearLayout filaTelefono;

  @NonNull
  public final LinearLayout filaTitular;

  @NonNull
  public final TextView licenciaAviso;

  @NonNull
  public final TextView licenciaDatosPago;

  @NonNull
  public final TextView licenciaSubtitulo;

  @NonNull
  public final TextView licenciaTarjeta;

  @NonNull
  public final TextView licenciaTelefono;

  @NonNull
  public final TextView licenciaTitular;

  @NonNull
  public final TextView licenciaTitulo;

  /**
   * Typed as EditText, so editing calls need no cast. bind throws ClassCastException if the view
   * with this id is a plain TextView rather than an EditText.
   */
  @NonNull
  public final EditText referenciaEditText;

  @NonNull
  public final EditText telefonoEditText;

  /**
   * Private, with nineteen NonNull view parameters after the root. The argument order must match
   * bind's call exactly: many parameters share the TextView type, so a swap would compile but wire
   * fields to the wrong views.
   */
  private ActivityLicenciaBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView botonCopiarTarjeta, @NonNull TextView botonCopiarTelefono,
      @NonNull TextView botonCopiarTitular, @NonNull TextView botonElegirCaptura,
      @NonNull TextView botonEnviarComprobante, @NonNull TextView botonVerificarDeNuevo,
      @NonNull ImageView capturaPreview, @NonNull LinearLayout filaTarjeta,
      @NonNull LinearLayout filaTelefono, @NonNull LinearLayout filaTitular,
      @NonNull TextView licenciaAviso, @NonNull TextView licenciaDatosPago,
      @NonNull TextView licenciaSubtitulo, @NonNull TextView licenciaTarjeta,
      @NonNull TextView licenciaTelefono, @NonNull TextView licenciaTitular,
      @NonNull TextView licenciaTitulo, @NonNull EditText referenciaEditText,
      @NonNull EditText telefonoEditText) {
    this.rootView = rootView;
    this.botonCopiarTarjeta = botonCopiarTarjeta;
    this.botonCopiarTelefono = botonCopiarTelefono;
    this.botonCopiarTitular = botonCopiarTitular;
    this.botonElegirCaptura = botonElegirCaptura;
    this.botonEnviarComprobante = botonEnviarComprobante;
    this.botonVerificarDeNuevo = botonVerificarDeNuevo;
    this.capturaPreview = capturaPreview;
    this.filaTarjeta = filaTarjeta;
    this.filaTelefono = filaTelefono;
    this.filaTitular = filaTitular;
    this.licenciaAviso = licenciaAviso;
    this.licenciaDatosPago = licenciaDatosPago;
    this.licenciaSubtitulo = licenciaSubtitulo;
    this.licenciaTarjeta = licenciaTarjeta;
    this.licenciaTelefono = licenciaTelefono;
    this.licenciaTitular = licenciaTitular;
    this.licenciaTitulo = licenciaTitulo;
    this.referenciaEditText = referenciaEditText;
    this.telefonoEditText = telefonoEditText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLicenciaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is neither attached nor given LayoutParams from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLicenciaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; the root is added to it below when asked.
    View root = inflater.inflate(R.layout.activity_licencia, parent, false);
    // addView needs a non-null parent. Calling with attachToParent true and no parent ends in
    // NullPointerException here, before any lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLicenciaBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.botonCopiarTarjeta;
      // First of nineteen lookups. Each one searches the descendants of rootView but never
      // rootView itself, and a null result jumps straight to the throw below.
      TextView botonCopiarTarjeta = ViewBindings.findChildViewById(rootView, id);
      if (botonCopiarTarjeta == null) {
        break missingId;
      }

      id = R.id.botonCopiarTelefono;
      TextView botonCopiarTelefono = ViewBindings.findChildViewById(rootView, id);
      if (botonCopiarTelefono == null) {
        break missingId;
      }

      id = R.id.botonCopiarTitular;
      TextView botonCopiarTitular = ViewBindings.findChildViewById(rootView, id);
      if (botonCopiarTitular == null) {
        break missingId;
      }

      id = R.id.botonElegirCaptura;
      TextView botonElegirCaptura = ViewBindings.findChildViewById(rootView, id);
      if (botonElegirCaptura == null) {
        break missingId;
      }

      id = R.id.botonEnviarComprobante;
      TextView botonEnviarComprobante = ViewBindings.findChildViewById(rootView, id);
      if (botonEnviarComprobante == null) {
        break missingId;
      }

      id = R.id.botonVerificarDeNuevo;
      TextView botonVerificarDeNuevo = ViewBindings.findChildViewById(rootView, id);
      if (botonVerificarDeNuevo == null) {
        break missingId;
      }

      id = R.id.capturaPreview;
      ImageView capturaPreview = ViewBindings.findChildViewById(rootView, id);
      if (capturaPreview == null) {
        break missingId;
      }

      // The generic return type is inferred from this declaration, so the cast to LinearLayout
      // happens on assignment. A view with id filaTarjeta that is not a LinearLayout throws
      // ClassCastException here.
      id = R.id.filaTarjeta;
      LinearLayout filaTarjeta = ViewBindings.findChildViewById(rootView, id);
      if (filaTarjeta == null) {
        break missingId;
      }

      id = R.id.filaTelefono;
      LinearLayout filaTelefono = ViewBindings.findChildViewById(rootView, id);
      if (filaTelefono == null) {
        break missingId;
      }

      id = R.id.filaTitular;
      LinearLayout filaTitular = ViewBindings.findChildViewById(rootView, id);
      if (filaTitular == null) {
        break missingId;
      }

      id = R.id.licenciaAviso;
      TextView licenciaAviso = ViewBindings.findChildViewById(rootView, id);
      if (licenciaAviso == null) {
        break missingId;
      }

      id = R.id.licenciaDatosPago;
      TextView licenciaDatosPago = ViewBindings.findChildViewById(rootView, id);
      if (licenciaDatosPago == null) {
        break missingId;
      }

      id = R.id.licenciaSubtitulo;
      TextView licenciaSubtitulo = ViewBindings.findChildViewById(rootView, id);
      if (licenciaSubtitulo == null) {
        break missingId;
      }

      id = R.id.licenciaTarjeta;
      TextView licenciaTarjeta = ViewBindings.findChildViewById(rootView, id);
      if (licenciaTarjeta == null) {
        break missingId;
      }

      id = R.id.licenciaTelefono;
      TextView licenciaTelefono = ViewBindings.findChildViewById(rootView, id);
      if (licenciaTelefono == null) {
        break missingId;
      }

      id = R.id.licenciaTitular;
      TextView licenciaTitular = ViewBindings.findChildViewById(rootView, id);
      if (licenciaTitular == null) {
        break missingId;
      }

      id = R.id.licenciaTitulo;
      TextView licenciaTitulo = ViewBindings.findChildViewById(rootView, id);
      if (licenciaTitulo == null) {
        break missingId;
      }

      id = R.id.referenciaEditText;
      EditText referenciaEditText = ViewBindings.findChildViewById(rootView, id);
      if (referenciaEditText == null) {
        break missingId;
      }

      id = R.id.telefonoEditText;
      EditText telefonoEditText = ViewBindings.findChildViewById(rootView, id);
      if (telefonoEditText == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. The cast of rootView happens here, after
      // the lookups, so a missing child is reported before a wrong root type.
      return new ActivityLicenciaBinding((NestedScrollView) rootView, botonCopiarTarjeta,
          botonCopiarTelefono, botonCopiarTitular, botonElegirCaptura, botonEnviarComprobante,
          botonVerificarDeNuevo, capturaPreview, filaTarjeta, filaTelefono, filaTitular,
          licenciaAviso, licenciaDatosPago, licenciaSubtitulo, licenciaTarjeta, licenciaTelefono,
          licenciaTitular, licenciaTitulo, referenciaEditText, telefonoEditText);
    }
    // id still holds the value set just before the failing lookup, and nothing after it was
    // checked. For example, if botonElegirCaptura is present but capturaPreview is absent, the
    // message ends with the capturaPreview resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
