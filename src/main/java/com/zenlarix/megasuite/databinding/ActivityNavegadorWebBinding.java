/*
 * Gives typed access to the views of R.layout.activity_navegador_web, a LinearLayout that holds a
 * WebView, a ProgressBar, an EditText and several buttons. Both inflate overloads inflate that
 * layout and pass the result to bind. bind finds each required view under the root and hands them,
 * with the root, to the private constructor. If any view is absent, bind throws instead of
 * returning a partly filled binding.
 */
package com.zenlarix.megasuite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlarix.megasuite.R;

/**
 * Every field is assigned once in the private constructor, and only bind calls it after all
 * lookups returned non-null, so no view field of a returned binding is null.
 */
public final class ActivityNavegadorWebBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows ViewBinding's View to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar barraProgresoWeb;

  @NonNull
  public final TextView btnAdelantePagina;

  @NonNull
  public final TextView btnAtrasPagina;

  @NonNull
  public final TextView btnRecargar;

  @NonNull
  public final ImageView btnVolver;

  @NonNull
  public final EditText campoUrl;

  @NonNull
  public final WebView webView;

  private ActivityNavegadorWebBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar barraProgresoWeb, @NonNull TextView btnAdelantePagina,
      @NonNull TextView btnAtrasPagina, @NonNull TextView btnRecargar,
      @NonNull ImageView btnVolver, @NonNull EditText campoUrl, @NonNull WebView webView) {
    this.rootView = rootView;
    this.barraProgresoWeb = barraProgresoWeb;
    this.btnAdelantePagina = btnAdelantePagina;
    this.btnAtrasPagina = btnAtrasPagina;
    this.btnRecargar = btnRecargar;
    this.btnVolver = btnVolver;
    this.campoUrl = campoUrl;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNavegadorWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNavegadorWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because inflating with it true would return parent rather
    // than the new root, and bind needs the root. parent only supplies layout params, and
    // attaching is done just below. parent must be non-null when attachToParent is true, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_navegador_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNavegadorWebBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path with id still holding
    // that lookup's id. Reaching the return means all seven views were found.
    missingId: {
      id = R.id.barraProgresoWeb;
      ProgressBar barraProgresoWeb = ViewBindings.findChildViewById(rootView, id);
      if (barraProgresoWeb == null) {
        break missingId;
      }

      id = R.id.btnAdelantePagina;
      TextView btnAdelantePagina = ViewBindings.findChildViewById(rootView, id);
      if (btnAdelantePagina == null) {
        break missingId;
      }

      id = R.id.btnAtrasPagina;
      TextView btnAtrasPagina = ViewBindings.findChildViewById(rootView, id);
      if (btnAtrasPagina == null) {
        break missingId;
      }

      id = R.id.btnRecargar;
      TextView btnRecargar = ViewBindings.findChildViewById(rootView, id);
      if (btnRecargar == null) {
        break missingId;
      }

      id = R.id.btnVolver;
      ImageView btnVolver = ViewBindings.findChildViewById(rootView, id);
      if (btnVolver == null) {
        break missingId;
      }

      id = R.id.campoUrl;
      EditText campoUrl = ViewBindings.findChildViewById(rootView, id);
      if (campoUrl == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout; any other root type fails here with
      // ClassCastException rather than the missing-view message.
      return new ActivityNavegadorWebBinding((LinearLayout) rootView, barraProgresoWeb,
          btnAdelantePagina, btnAtrasPagina, btnRecargar, btnVolver, campoUrl, webView);
    }
    // Turns the integer id of the failed lookup into its resource name so the message names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
