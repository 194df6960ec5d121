/*
 * Binds the six views of the R.layout.activity_lector_pdf layout to typed non-null fields: two
 * TextViews bound under btn names, two ImageViews and two further TextViews. The layout's root
 * must be a LinearLayout. inflate builds the tree, attaches it only when asked, and hands the root
 * to bind. bind looks up the ids in declaration order and either builds the binding or throws
 * naming the first missing id. The binding only holds view references; it draws no image and
 * tracks no position.
 */
package com.zenlarix.megasuite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlarix.megasuite.R;

public final class ActivityLectorPdfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnPaginaAnterior and btnPaginaSiguiente are TextViews, so enabling, disabling or handling
   * clicks on them is done through the general View APIs by the binding's user.
   */
  @NonNull
  public final TextView btnPaginaAnterior;

  @NonNull
  public final TextView btnPaginaSiguiente;

  @NonNull
  public final ImageView btnVolver;

  /**
   * An ImageView that this binding leaves empty. Whatever image it shows is set by the code using
   * it.
   */
  @NonNull
  public final ImageView imgPaginaPdf;

  @NonNull
  public final TextView txtNombrePdf;

  @NonNull
  public final TextView txtPaginaActual;

  /**
   * Private so that every instance comes from bind after all six views have passed the null check.
   */
  private ActivityLectorPdfBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnPaginaAnterior, @NonNull TextView btnPaginaSiguiente,
      @NonNull ImageView btnVolver, @NonNull ImageView imgPaginaPdf,
      @NonNull TextView txtNombrePdf, @NonNull TextView txtPaginaActual) {
    this.rootView = rootView;
    this.btnPaginaAnterior = btnPaginaAnterior;
    this.btnPaginaSiguiente = btnPaginaSiguiente;
    this.btnVolver = btnVolver;
    this.imgPaginaPdf = imgPaginaPdf;
    this.txtNombrePdf = txtNombrePdf;
    this.txtPaginaActual = txtPaginaActual;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLectorPdfBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is returned detached, and its layout_ attributes give no layout
    // params until it is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLectorPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, with parent only supplying its layout params.
    // attachToParent true adds it afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_lector_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLectorPdfBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Leaving this block by break means a lookup failed and id names it. For example, if
    // btnPaginaAnterior is absent, the very first check breaks and the later five views are never
    // looked up.
    missingId: {
      id = R.id.btnPaginaAnterior;
      TextView btnPaginaAnterior = ViewBindings.findChildViewById(rootView, id);
      if (btnPaginaAnterior == null) {
        break missingId;
      }

      id = R.id.btnPaginaSiguiente;
      TextView btnPaginaSiguiente = ViewBindings.findChildViewById(rootView, id);
      if (btnPaginaSiguiente == null) {
        break missingId;
      }

      id = R.id.btnVolver;
      ImageView btnVolver = ViewBindings.findChildViewById(rootView, id);
      if (btnVolver == null) {
        break missingId;
      }

      id = R.id.imgPaginaPdf;
      ImageView imgPaginaPdf = ViewBindings.findChildViewById(rootView, id);
      if (imgPaginaPdf == null) {
        break missingId;
      }

      id = R.id.txtNombrePdf;
      TextView txtNombrePdf = ViewBindings.findChildViewById(rootView, id);
      if (txtNombrePdf == null) {
        break missingId;
      }

      id = R.id.txtPaginaActual;
      TextView txtPaginaActual = ViewBindings.findChildViewById(rootView, id);
      if (txtPaginaActual == null) {
        break missingId;
      }

      // Only reached when all six views were found. The cast fails with a ClassCastException if
      // the root is not a LinearLayout.
      return new ActivityLectorPdfBinding((LinearLayout) rootView, btnPaginaAnterior,
          btnPaginaSiguiente, btnVolver, imgPaginaPdf, txtNombrePdf, txtPaginaActual);
    }
    // Example message: "Missing required view with ID: com.zenlarix.megasuite:id/imgPaginaPdf".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
