/*
 * Binds a toolbar made of two neumorphic cards with circular icons and a title label. inflate adds
 * the layout's views straight into parent and then binds parent itself, so the binding's root is
 * the caller's container, not a new view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmetra.garriren.view.customViews.CircleBackgroundImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import soup.neumorphism.NeumorphCardView;

import net.garriren.androidapp.R;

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

  /**
   * The layout is a merge: it is inflated into parent, which becomes the root.
   */
  @NonNull
  public static NeumorphItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The two-argument inflate attaches the inflated views to parent, which is why its result is
    // ignored and parent is passed to bind.
    inflater.inflate(R.layout.neumorph_item, parent);
    return bind(parent);
  }

  /**
   * A is the back button, B the ads button.
   */
  @NonNull
  public static NeumorphItemBinding bind(@NonNull View rootView) {
    // rootView is stored as given with no cast, so any View containing the five ids works; label
    // comes from tvToolbarTitle.
    return new NeumorphItemBinding(rootView,
        RequiredViews.find(rootView, R.id.backButtonContainer),
        RequiredViews.find(rootView, R.id.backButtonIcon),
        RequiredViews.find(rootView, R.id.adsButtonContainer),
        RequiredViews.find(rootView, R.id.adsButtonIcon),
        RequiredViews.find(rootView, R.id.tvToolbarTitle));
  }
}
