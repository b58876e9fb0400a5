/*
 * Holds a root view, a GradientImageView and a label TextView for one row; with no bind or inflate
 * method, the caller looks up these views and hands them to the constructor, and getRoot returns
 * the root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import com.belmetra.garriren.view.customViews.GradientImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GradientItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final GradientImageView gradientIcon;

  @NonNull
  public final TextView label;

  public GradientItemBinding(@NonNull View rootView,
      @NonNull GradientImageView gradientIcon, @NonNull TextView label) {
    this.rootView = rootView;
    this.gradientIcon = gradientIcon;
    this.label = label;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
