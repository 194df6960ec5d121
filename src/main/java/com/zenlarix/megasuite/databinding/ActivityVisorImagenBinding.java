/*
 * Binds activity_visor_imagen's LinearLayout root, the TextViews btnVolver and txtNombreImagen,
 * and imgVisor. inflate builds the tree and calls bind, which checks each id in order and throws a
 * NullPointerException naming the first missing view; otherwise it passes the three views to the
 * private constructor.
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

/**
 * Binding for activity_visor_imagen. imgVisor is the ImageView whose matrix ZoomAyudante drives.
 */
public final class ActivityVisorImagenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnVolver;

  /**
   * Must be an ImageView or a subclass; the cast on assignment in bind rejects any other type.
   */
  @NonNull
  public final ImageView imgVisor;

  @NonNull
  public final TextView txtNombreImagen;

  private ActivityVisorImagenBinding(@NonNull LinearLayout rootView, @NonNull TextView btnVolver,
      @NonNull ImageView imgVisor, @NonNull TextView txtNombreImagen) {
    this.rootView = rootView;
    this.btnVolver = btnVolver;
    this.imgVisor = imgVisor;
    this.txtNombreImagen = txtNombreImagen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisorImagenBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached, without LayoutParams from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisorImagenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; the root is added to it below when asked.
    View root = inflater.inflate(R.layout.activity_visor_imagen, parent, false);
    // A true attachToParent with no parent throws NullPointerException from addView here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisorImagenBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnVolver;
      TextView btnVolver = ViewBindings.findChildViewById(rootView, id);
      if (btnVolver == null) {
        break missingId;
      }

      id = R.id.imgVisor;
      // Searched below rootView only. A null result skips txtNombreImagen and goes straight to the
      // throw.
      ImageView imgVisor = ViewBindings.findChildViewById(rootView, id);
      if (imgVisor == null) {
        break missingId;
      }

      id = R.id.txtNombreImagen;
      TextView txtNombreImagen = ViewBindings.findChildViewById(rootView, id);
      if (txtNombreImagen == null) {
        break missingId;
      }

      return new ActivityVisorImagenBinding((LinearLayout) rootView, btnVolver, imgVisor,
          txtNombreImagen);
    }
    // id is the first failed lookup. If imgVisor is missing, the message names imgVisor in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
