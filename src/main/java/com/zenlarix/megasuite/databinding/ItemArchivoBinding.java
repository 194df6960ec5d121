/*
 * Gives typed access to the five child views of a file-list row: selection mark, thumbnail,
 * detail, emoji and name. A caller either inflates item_archivo or passes an existing row to bind.
 * bind finds every child by id and throws on the first one absent, so a returned binding never has
 * an unset field. getRoot hands back the row's LinearLayout for adding to a list.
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
 * Binding for item_archivo, one row of the file list. The emoji and the thumbnail share a slot, and
 * the adapter shows one of them at a time.
 */
public final class ItemArchivoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkSeleccion;

  @NonNull
  public final ImageView imgMiniatura;

  @NonNull
  public final TextView txtDetalleArchivo;

  @NonNull
  public final TextView txtIconoArchivo;

  @NonNull
  public final TextView txtNombreArchivo;

  private ItemArchivoBinding(@NonNull LinearLayout rootView, @NonNull TextView checkSeleccion,
      @NonNull ImageView imgMiniatura, @NonNull TextView txtDetalleArchivo,
      @NonNull TextView txtIconoArchivo, @NonNull TextView txtNombreArchivo) {
    this.rootView = rootView;
    this.checkSeleccion = checkSeleccion;
    this.imgMiniatura = imgMiniatura;
    this.txtDetalleArchivo = txtDetalleArchivo;
    this.txtIconoArchivo = txtIconoArchivo;
    this.txtNombreArchivo = txtNombreArchivo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArchivoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_width and layout_height are not applied; the container
    // that receives the view later decides its LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArchivoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; the root is added to it below when asked.
    View root = inflater.inflate(R.layout.item_archivo, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArchivoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Lookups run in alphabetical order of id, so if both imgMiniatura and txtNombreArchivo are
    // absent the error names imgMiniatura.
    missingId: {
      id = R.id.checkSeleccion;
      TextView checkSeleccion = ViewBindings.findChildViewById(rootView, id);
      if (checkSeleccion == null) {
        break missingId;
      }

      id = R.id.imgMiniatura;
      ImageView imgMiniatura = ViewBindings.findChildViewById(rootView, id);
      if (imgMiniatura == null) {
        break missingId;
      }

      id = R.id.txtDetalleArchivo;
      TextView txtDetalleArchivo = ViewBindings.findChildViewById(rootView, id);
      if (txtDetalleArchivo == null) {
        break missingId;
      }

      id = R.id.txtIconoArchivo;
      TextView txtIconoArchivo = ViewBindings.findChildViewById(rootView, id);
      if (txtIconoArchivo == null) {
        break missingId;
      }

      id = R.id.txtNombreArchivo;
      TextView txtNombreArchivo = ViewBindings.findChildViewById(rootView, id);
      if (txtNombreArchivo == null) {
        break missingId;
      }

      // Assumes the passed view is this layout's LinearLayout root; a different view type fails
      // the cast.
      return new ItemArchivoBinding((LinearLayout) rootView, checkSeleccion, imgMiniatura,
          txtDetalleArchivo, txtIconoArchivo, txtNombreArchivo);
    }
    // id holds the lookup that broke out; getResourceName yields its package:id/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
