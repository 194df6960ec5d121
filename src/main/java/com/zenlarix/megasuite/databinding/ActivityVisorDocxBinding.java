/*
 * Binds activity_visor_docx's LinearLayout root and its five required children: the ProgressBar
 * barraCargandoDocx, the ScrollView scrollContenidoDocx and three TextViews. inflate builds the
 * tree and hands it to bind. bind fetches each child by id, throws on the first one that is
 * absent, and otherwise calls the private constructor, so a returned binding always has every
 * field set.
 */
package com.zenlarix.megasuite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlarix.megasuite.R;

/**
 * Binding for activity_visor_docx: a LinearLayout root with five required views, the text inside
 * the ScrollView scrollContenidoDocx.
 */
public final class ActivityVisorDocxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ProgressBar. bind throws ClassCastException if the view with this id is of another
   * type.
   */
  @NonNull
  public final ProgressBar barraCargandoDocx;

  @NonNull
  public final TextView btnVolver;

  @NonNull
  public final ScrollView scrollContenidoDocx;

  @NonNull
  public final TextView txtContenidoDocx;

  @NonNull
  public final TextView txtNombreDocx;

  /**
   * Private and reached only from bind after every null check. btnVolver, txtContenidoDocx and
   * txtNombreDocx share the TextView type, so their order must match the call in bind.
   */
  private ActivityVisorDocxBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar barraCargandoDocx, @NonNull TextView btnVolver,
      @NonNull ScrollView scrollContenidoDocx, @NonNull TextView txtContenidoDocx,
      @NonNull TextView txtNombreDocx) {
    this.rootView = rootView;
    this.barraCargandoDocx = barraCargandoDocx;
    this.btnVolver = btnVolver;
    this.scrollContenidoDocx = scrollContenidoDocx;
    this.txtContenidoDocx = txtContenidoDocx;
    this.txtNombreDocx = txtNombreDocx;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisorDocxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisorDocxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; the root is added to it below when asked.
    View root = inflater.inflate(R.layout.activity_visor_docx, parent, false);
    // attachToParent true with a null parent ends in NullPointerException from addView before
    // bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisorDocxBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.barraCargandoDocx;
      // The first of five lookups. The search covers the subtree below rootView but not rootView
      // itself, and the generic result is cast to ProgressBar on assignment.
      ProgressBar barraCargandoDocx = ViewBindings.findChildViewById(rootView, id);
      if (barraCargandoDocx == null) {
        break missingId;
      }

      id = R.id.btnVolver;
      TextView btnVolver = ViewBindings.findChildViewById(rootView, id);
      if (btnVolver == null) {
        break missingId;
      }

      id = R.id.scrollContenidoDocx;
      ScrollView scrollContenidoDocx = ViewBindings.findChildViewById(rootView, id);
      if (scrollContenidoDocx == null) {
        break missingId;
      }

      id = R.id.txtContenidoDocx;
      TextView txtContenidoDocx = ViewBindings.findChildViewById(rootView, id);
      if (txtContenidoDocx == null) {
        break missingId;
      }

      id = R.id.txtNombreDocx;
      TextView txtNombreDocx = ViewBindings.findChildViewById(rootView, id);
      if (txtNombreDocx == null) {
        break missingId;
      }

      // The root cast happens only after all five children were found, so a missing child is
      // reported first.
      return new ActivityVisorDocxBinding((LinearLayout) rootView, barraCargandoDocx, btnVolver,
          scrollContenidoDocx, txtContenidoDocx, txtNombreDocx);
    }
    // For example, with scrollContenidoDocx present but txtContenidoDocx absent, id holds
    // txtContenidoDocx, and txtNombreDocx is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
