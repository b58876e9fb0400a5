/*
 * Holds a ConstraintLayout root with a title, an icon and a ProgressBar for one progress row.
 * Nothing here inflates or finds the views; the constructor just stores what it is given, and
 * getRoot returns the ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ProgressItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ProgressBar progress;

  public ProgressItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView title, @NonNull AppCompatImageView icon,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.title = title;
    this.icon = icon;
    this.progress = progress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
