/*
 * Binds three name TextViews under any root view; bind finds them by id and getRoot returns the
 * root it was given.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.garriren.androidapp.R;

public final class StatsItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  public StatsItemBinding(@NonNull View rootView, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView text3) {
    this.rootView = rootView;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout lists previous, current and next from top to bottom.
   */
  @NonNull
  public static StatsItemBinding bind(@NonNull View rootView) {
    // text1 is bound to tvCurrentName, text2 to tvNextName and text3 to tvPreviousName, so callers
    // address the current, next and previous names as text1, text2 and text3 in that order.
    return new StatsItemBinding(rootView,
        RequiredViews.find(rootView, R.id.tvCurrentName),
        RequiredViews.find(rootView, R.id.tvNextName),
        RequiredViews.find(rootView, R.id.tvPreviousName));
  }
}
