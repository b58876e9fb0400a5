/*
 * Gives typed access to the updating-database dialog layout. inflate builds the view tree, bind
 * collects the message text and the later and check buttons by id, and getRoot returns the
 * LinearLayout root.
 */
package net.garriren.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.binding.RequiredViews;

import net.garriren.androidapp.R;

/**
 * dialog_updating_database.xml: the message and both buttons start hidden.
 */
public final class DialogUpdatingDatabaseBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final Button later;

  @NonNull
  public final Button check;

  public DialogUpdatingDatabaseBinding(@NonNull LinearLayout rootView,
      @NonNull TextView errorMessage, @NonNull Button later, @NonNull Button check) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.later = later;
    this.check = check;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdatingDatabaseBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent and without attaching, leaving the caller to
    // place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdatingDatabaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the layout's own root for bind; attaching is done by
    // hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_updating_database, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdatingDatabaseBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new DialogUpdatingDatabaseBinding((LinearLayout) rootView,
        RequiredViews.find(rootView, R.id.errorMessage),
        RequiredViews.find(rootView, R.id.later),
        RequiredViews.find(rootView, R.id.check));
  }
}
