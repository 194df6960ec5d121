/*
 * Binds the views of the R.layout.activity_acerca_de layout, whose root must be a
 * NestedScrollView, to typed fields that are never null. Either inflate overload builds the view
 * tree and passes it to bind. bind looks up five child views by id in a fixed order, then either
 * returns a binding holding all of them or throws a NullPointerException that names the first id
 * it could not find.
 */
package com.zenlarix.megasuite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlarix.megasuite.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityAcercaDeBinding implements ViewBinding {
  /**
   * The layout's top view. bind casts the given root to this type, so a layout whose root is any
   * other class fails with a ClassCastException instead of binding.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnVerTerminos;

  @NonNull
  public final ImageView btnVolver;

  @NonNull
  public final TextView txtDescripcionApp;

  @NonNull
  public final TextView txtNombreApp;

  @NonNull
  public final TextView txtVersionApp;

  private ActivityAcercaDeBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnVerTerminos, @NonNull ImageView btnVolver,
      @NonNull TextView txtDescripcionApp, @NonNull TextView txtNombreApp,
      @NonNull TextView txtVersionApp) {
    this.rootView = rootView;
    this.btnVerTerminos = btnVerTerminos;
    this.btnVolver = btnVolver;
    this.txtDescripcionApp = txtDescripcionApp;
    this.txtNombreApp = txtNombreApp;
    this.txtVersionApp = txtVersionApp;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAcercaDeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater gets no container to build layout params from, and the returned
    // root is detached; the caller has to attach it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAcercaDeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while still inflating unattached lets the inflater turn the root's layout_
    // attributes into parent's kind of layout params, yet return the root rather than parent. With
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_acerca_de, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAcercaDeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding the id that failed. The
    // return at the end of the block is the only normal exit.
    missingId: {
      id = R.id.btnVerTerminos;
      MaterialButton btnVerTerminos = ViewBindings.findChildViewById(rootView, id);
      if (btnVerTerminos == null) {
        break missingId;
      }

      id = R.id.btnVolver;
      ImageView btnVolver = ViewBindings.findChildViewById(rootView, id);
      if (btnVolver == null) {
        break missingId;
      }

      id = R.id.txtDescripcionApp;
      TextView txtDescripcionApp = ViewBindings.findChildViewById(rootView, id);
      if (txtDescripcionApp == null) {
        break missingId;
      }

      id = R.id.txtNombreApp;
      TextView txtNombreApp = ViewBindings.findChildViewById(rootView, id);
      if (txtNombreApp == null) {
        break missingId;
      }

      id = R.id.txtVersionApp;
      TextView txtVersionApp = ViewBindings.findChildViewById(rootView, id);
      if (txtVersionApp == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view.
      return new ActivityAcercaDeBinding((NestedScrollView) rootView, btnVerTerminos, btnVolver,
          txtDescripcionApp, txtNombreApp, txtVersionApp);
    }
    // Example message: "Missing required view with ID: com.zenlarix.megasuite:id/btnVolver".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
