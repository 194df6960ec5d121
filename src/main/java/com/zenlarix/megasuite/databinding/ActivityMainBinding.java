/*
 * Binds the twenty-one required views of activity_main: the RecyclerViews listaArchivos and
 * listaCategorias, the EditText campoBusqueda, the LinearLayouts barraSeleccion and
 * filaRutaActual, and sixteen TextViews. inflate creates the tree from R.layout.activity_main and
 * passes it to bind. bind checks every id in a fixed order and throws on the first absent one; on
 * success it builds the binding through the private constructor. Every view is required, so a
 * layout variant for another configuration that leaves out any one of them makes bind throw.
 */
package com.zenlarix.megasuite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlarix.megasuite.R;

/**
 * Binding for activity_main, the file browser screen: a LinearLayout root with the search field,
 * both lists and the selection bar.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so changing the top-level element of activity_main to
   * another type breaks bind with ClassCastException after all child lookups have passed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout barraSeleccion;

  @NonNull
  public final TextView btnAccionBorrar;

  @NonNull
  public final TextView btnAccionCompartir;

  @NonNull
  public final TextView btnAccionCopiar;

  @NonNull
  public final TextView btnAccionMover;

  @NonNull
  public final TextView btnAccionPrivada;

  @NonNull
  public final TextView btnAccionRenombrar;

  @NonNull
  public final TextView btnMenu;

  @NonNull
  public final TextView btnNuevaCarpeta;

  @NonNull
  public final TextView btnOrdenar;

  @NonNull
  public final TextView btnPegarAqui;

  @NonNull
  public final TextView btnSeleccionarTodo;

  @NonNull
  public final TextView btnSubirCarpeta;

  @NonNull
  public final EditText campoBusqueda;

  @NonNull
  public final LinearLayout filaRutaActual;

  /**
   * Only the view is held here; this class sets no adapter or layout manager. The caller has to
   * attach both before the list can lay out any items.
   */
  @NonNull
  public final RecyclerView listaArchivos;

  @NonNull
  public final RecyclerView listaCategorias;

  @NonNull
  public final TextView txtCarpetaVacia;

  @NonNull
  public final TextView txtContadorSeleccion;

  @NonNull
  public final TextView txtRutaActual;

  @NonNull
  public final TextView txtSinPermiso;

  /**
   * Private, and called only from bind once all twenty-one lookups have returned non-null views.
   * Sixteen parameters share the TextView type, so their order must match the call in bind or
   * fields end up pointing at the wrong views.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout barraSeleccion,
      @NonNull TextView btnAccionBorrar, @NonNull TextView btnAccionCompartir,
      @NonNull TextView btnAccionCopiar, @NonNull TextView btnAccionMover,
      @NonNull TextView btnAccionPrivada, @NonNull TextView btnAccionRenombrar,
      @NonNull TextView btnMenu, @NonNull TextView btnNuevaCarpeta, @NonNull TextView btnOrdenar,
      @NonNull TextView btnPegarAqui, @NonNull TextView btnSeleccionarTodo,
      @NonNull TextView btnSubirCarpeta, @NonNull EditText campoBusqueda,
      @NonNull LinearLayout filaRutaActual, @NonNull RecyclerView listaArchivos,
      @NonNull RecyclerView listaCategorias, @NonNull TextView txtCarpetaVacia,
      @NonNull TextView txtContadorSeleccion, @NonNull TextView txtRutaActual,
      @NonNull TextView txtSinPermiso) {
    this.rootView = rootView;
    this.barraSeleccion = barraSeleccion;
    this.btnAccionBorrar = btnAccionBorrar;
    this.btnAccionCompartir = btnAccionCompartir;
    this.btnAccionCopiar = btnAccionCopiar;
    this.btnAccionMover = btnAccionMover;
    this.btnAccionPrivada = btnAccionPrivada;
    this.btnAccionRenombrar = btnAccionRenombrar;
    this.btnMenu = btnMenu;
    this.btnNuevaCarpeta = btnNuevaCarpeta;
    this.btnOrdenar = btnOrdenar;
    this.btnPegarAqui = btnPegarAqui;
    this.btnSeleccionarTodo = btnSeleccionarTodo;
    this.btnSubirCarpeta = btnSubirCarpeta;
    this.campoBusqueda = campoBusqueda;
    this.filaRutaActual = filaRutaActual;
    this.listaArchivos = listaArchivos;
    this.listaCategorias = listaCategorias;
    this.txtCarpetaVacia = txtCarpetaVacia;
    this.txtContadorSeleccion = txtContadorSeleccion;
    this.txtRutaActual = txtRutaActual;
    this.txtSinPermiso = txtSinPermiso;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout_ attributes are not turned into LayoutParams by
    // LayoutInflater, and the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; the root is added to it below when asked.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // attachToParent true requires a non-null parent; otherwise addView throws
    // NullPointerException here and bind is never reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.barraSeleccion;
      // Lookups run in the same order as the fields. findChildViewById searches below rootView
      // only, so an id placed on the root view itself would count as missing.
      LinearLayout barraSeleccion = ViewBindings.findChildViewById(rootView, id);
      if (barraSeleccion == null) {
        break missingId;
      }

      id = R.id.btnAccionBorrar;
      TextView btnAccionBorrar = ViewBindings.findChildViewById(rootView, id);
      if (btnAccionBorrar == null) {
        break missingId;
      }

      id = R.id.btnAccionCompartir;
      TextView btnAccionCompartir = ViewBindings.findChildViewById(rootView, id);
      if (btnAccionCompartir == null) {
        break missingId;
      }

      id = R.id.btnAccionCopiar;
      TextView btnAccionCopiar = ViewBindings.findChildViewById(rootView, id);
      if (btnAccionCopiar == null) {
        break missingId;
      }

      id = R.id.btnAccionMover;
      TextView btnAccionMover = ViewBindings.findChildViewById(rootView, id);
      if (btnAccionMover == null) {
        break missingId;
      }

      id = R.id.btnAccionPrivada;
      TextView btnAccionPrivada = ViewBindings.findChildViewById(rootView, id);
      if (btnAccionPrivada == null) {
        break missingId;
      }

      id = R.id.btnAccionRenombrar;
      TextView btnAccionRenombrar = ViewBindings.findChildViewById(rootView, id);
      if (btnAccionRenombrar == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      TextView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btnNuevaCarpeta;
      TextView btnNuevaCarpeta = ViewBindings.findChildViewById(rootView, id);
      if (btnNuevaCarpeta == null) {
        break missingId;
      }

      id = R.id.btnOrdenar;
      TextView btnOrdenar = ViewBindings.findChildViewById(rootView, id);
      if (btnOrdenar == null) {
        break missingId;
      }

      id = R.id.btnPegarAqui;
      TextView btnPegarAqui = ViewBindings.findChildViewById(rootView, id);
      if (btnPegarAqui == null) {
        break missingId;
      }

      id = R.id.btnSeleccionarTodo;
      TextView btnSeleccionarTodo = ViewBindings.findChildViewById(rootView, id);
      if (btnSeleccionarTodo == null) {
        break missingId;
      }

      id = R.id.btnSubirCarpeta;
      TextView btnSubirCarpeta = ViewBindings.findChildViewById(rootView, id);
      if (btnSubirCarpeta == null) {
        break missingId;
      }

      id = R.id.campoBusqueda;
      // campoBusqueda must be an EditText or a subclass of it. The cast inserted at this
      // assignment rejects any other TextView with ClassCastException rather than returning null.
      EditText campoBusqueda = ViewBindings.findChildViewById(rootView, id);
      if (campoBusqueda == null) {
        break missingId;
      }

      id = R.id.filaRutaActual;
      LinearLayout filaRutaActual = ViewBindings.findChildViewById(rootView, id);
      if (filaRutaActual == null) {
        break missingId;
      }

      id = R.id.listaArchivos;
      // Resolves to the androidx RecyclerView imported above. A platform or other list view with
      // this id fails the cast on assignment.
      RecyclerView listaArchivos = ViewBindings.findChildViewById(rootView, id);
      if (listaArchivos == null) {
        break missingId;
      }

      id = R.id.listaCategorias;
      RecyclerView listaCategorias = ViewBindings.findChildViewById(rootView, id);
      if (listaCategorias == null) {
        break missingId;
      }

      id = R.id.txtCarpetaVacia;
      TextView txtCarpetaVacia = ViewBindings.findChildViewById(rootView, id);
      if (txtCarpetaVacia == null) {
        break missingId;
      }

      id = R.id.txtContadorSeleccion;
      TextView txtContadorSeleccion = ViewBindings.findChildViewById(rootView, id);
      if (txtContadorSeleccion == null) {
        break missingId;
      }

      id = R.id.txtRutaActual;
      TextView txtRutaActual = ViewBindings.findChildViewById(rootView, id);
      if (txtRutaActual == null) {
        break missingId;
      }

      id = R.id.txtSinPermiso;
      TextView txtSinPermiso = ViewBindings.findChildViewById(rootView, id);
      if (txtSinPermiso == null) {
        break missingId;
      }

      // Reached only after every check passed, so each argument is non-null. The root cast here is
      // the last step that can fail.
      return new ActivityMainBinding((LinearLayout) rootView, barraSeleccion, btnAccionBorrar,
          btnAccionCompartir, btnAccionCopiar, btnAccionMover, btnAccionPrivada, btnAccionRenombrar,
          btnMenu, btnNuevaCarpeta, btnOrdenar, btnPegarAqui, btnSeleccionarTodo, btnSubirCarpeta,
          campoBusqueda, filaRutaActual, listaArchivos, listaCategorias, txtCarpetaVacia,
          txtContadorSeleccion, txtRutaActual, txtSinPermiso);
    }
    // id holds the first failing lookup. For example, with btnMenu present but btnNuevaCarpeta
    // absent, the message names btnNuevaCarpeta in package:type/entry form, whatever else is
    // missing after it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
