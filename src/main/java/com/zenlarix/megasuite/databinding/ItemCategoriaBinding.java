/*
 * Binds a category tile's emoji and name text views to fields, so callers can fill them without id
 * lookups. inflate creates item_categoria and delegates to bind, which resolves both by id and
 * throws, naming the id, if either is missing. getRoot returns the enclosing LinearLayout.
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
 * Binding for item_categoria. txtEmojiCategoria has a shape background that the adapter recolours
 * as a GradientDrawable.
 */
public final class ItemCategoriaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtEmojiCategoria;

  @NonNull
  public final TextView txtNombreCategoria;

  private ItemCategoriaBinding(@NonNull LinearLayout rootView, @NonNull TextView txtEmojiCategoria,
      @NonNull TextView txtNombreCategoria) {
    this.rootView = rootView;
    this.txtEmojiCategoria = txtEmojiCategoria;
    this.txtNombreCategoria = txtNombreCategoria;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoriaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout attributes are not applied until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoriaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; the root is added to it below when asked.
    View root = inflater.inflate(R.layout.item_categoria, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent to add the root to.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoriaBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // txtEmojiCategoria is checked first, so if neither view exists the error names it.
    missingId: {
      id = R.id.txtEmojiCategoria;
      TextView txtEmojiCategoria = ViewBindings.findChildViewById(rootView, id);
      if (txtEmojiCategoria == null) {
        break missingId;
      }

      id = R.id.txtNombreCategoria;
      TextView txtNombreCategoria = ViewBindings.findChildViewById(rootView, id);
      if (txtNombreCategoria == null) {
        break missingId;
      }

      // The cast holds only for this layout's LinearLayout root; any other view throws
      // ClassCastException.
      return new ItemCategoriaBinding((LinearLayout) rootView, txtEmojiCategoria,
          txtNombreCategoria);
    }
    // id is whichever lookup broke out of the block; its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
