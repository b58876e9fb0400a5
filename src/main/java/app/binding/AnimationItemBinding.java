/*
 * Holds typed references to the views of an animation row: a FrameLayout root, an icon, a
 * LinearLayout, title and subtitle texts and a Lottie animation view. It has no inflate or bind
 * method, so whoever builds it must find the views and pass them to the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class AnimationItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final AppCompatTextView subtitle;

  /**
   * title and subtitle share a type, so swapping them at a call site still compiles but puts each
   * text in the other's view.
   */
  public AnimationItemBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull LinearLayout linear,
      @NonNull AppCompatTextView title, @NonNull LottieAnimationView animation,
      @NonNull AppCompatTextView subtitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.linear = linear;
    this.title = title;
    this.animation = animation;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
