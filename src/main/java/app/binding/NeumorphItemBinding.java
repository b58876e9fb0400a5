package app.binding;

import android.view.View;
import android.widget.TextView;

import com.belmetra.garriren.view.customViews.CircleBackgroundImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import soup.neumorphism.NeumorphCardView;

/**
 * Fields come in A and B pairs of a NeumorphCardView and a CircleBackgroundImageView, followed by
 * one label.
 */
public final class NeumorphItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final NeumorphCardView cardA;

  @NonNull
  public final CircleBackgroundImageView circleA;

  @NonNull
  public final NeumorphCardView cardB;

  @NonNull
  public final CircleBackgroundImageView circleB;

  @NonNull
  public final TextView label;

  /**
   * Arguments alternate card and circle; swapping cardA with cardB, or circleA with circleB, still
   * compiles.
   */
  public NeumorphItemBinding(@NonNull View rootView,
      @NonNull NeumorphCardView cardA, @NonNull CircleBackgroundImageView circleA,
      @NonNull NeumorphCardView cardB, @NonNull CircleBackgroundImageView circleB,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.cardA = cardA;
    this.circleA = circleA;
    this.cardB = cardB;
    this.circleB = circleB;
    this.label = label;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
