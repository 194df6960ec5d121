/*
 * Exposes the four text views of a notes-list row (a mark, the date, a preview and the title) as
 * non-null fields. Rows come either from inflate, which builds item_nota and calls bind, or from
 * bind on an existing view. bind resolves each child by id and throws on the first missing one, so
 * no binding is ever half-filled.
 */
package com.zenlarix.megasuite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlarix.megasuite.R;

/**
 * Binding for item_nota, one row of the notes list.
 */
public final class ItemNotaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A TextView with no checked state of its own; whatever it marks is shown through the text the
   * caller sets.
   */
  @NonNull
  public final TextView checkNota;

  @NonNull
  public final TextView txtFechaNota;

  @NonNull
  public final TextView txtPreviewNota;

  @NonNull
  public final TextView txtTituloNota;

  private ItemNotaBinding(@NonNull LinearLayout rootView, @NonNull TextView checkNota,
      @NonNull TextView txtFechaNota, @NonNull TextView txtPreviewNota,
      @NonNull TextView txtTituloNota) {
    this.rootView = rootView;
    this.checkNota = checkNota;
    this.txtFechaNota = txtFechaNota;
    this.txtPreviewNota = txtPreviewNota;
    this.txtTituloNota = txtTituloNota;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotaBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout parameters are dropped until a container supplies
    // its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; the root is added to it below when asked.
    View root = inflater.inflate(R.layout.item_nota, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotaBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Lookups go in alphabetical order, so a layout lacking both txtFechaNota and txtTituloNota is
    // reported as missing txtFechaNota.
    missingId: {
      id = R.id.checkNota;
      TextView checkNota = ViewBindings.findChildViewById(rootView, id);
      if (checkNota == null) {
        break missingId;
      }

      id = R.id.txtFechaNota;
      TextView txtFechaNota = ViewBindings.findChildViewById(rootView, id);
      if (txtFechaNota == null) {
        break missingId;
      }

      id = R.id.txtPreviewNota;
      TextView txtPreviewNota = ViewBindings.findChildViewById(rootView, id);
      if (txtPreviewNota == null) {
        break missingId;
      }

      id = R.id.txtTituloNota;
      TextView txtTituloNota = ViewBindings.findChildViewById(rootView, id);
      if (txtTituloNota == null) {
        break missingId;
      }

      // The root must be this layout's LinearLayout for the cast to succeed.
      return new ItemNotaBinding((LinearLayout) rootView, checkNota, txtFechaNota, txtPreviewNota,
          txtTituloNota);
    }
    // Turns the failed id into its package:id/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
