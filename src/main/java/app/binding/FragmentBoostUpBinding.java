/*
 * Holds typed references to the boost screen's views: a toolbar, an action view, a radar image, a
 * header with a cycling text, four result images and a bottom button. inflate creates the root
 * detached and can attach it afterwards. bind resolves every id through RequiredViews, so a
 * missing or wrongly typed view fails at once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belmetra.garriren.view.customViews.cycle.TextCycleView;
import com.belmetra.garriren.view.customViews.toolbar.CleanerToolbar;

import net.garriren.androidapp.R;

/**
 * fragment_boost_up.xml: the found marks start hidden and are shown one by one.
 */
public final class FragmentBoostUpBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CleanerToolbar toolbarBoostUp;

  /**
   * Declared as a plain View, so any view class under this id binds, and callers get only View
   * methods without a cast.
   */
  @NonNull
  public final View primaryAction;

  @NonNull
  public final ImageView boostUpRadar;

  @NonNull
  public final TextView boostUpHeader;

  @NonNull
  public final TextCycleView boostUpCycleView;

  /**
   * The four result images share one type, and the binding never sets their visibility, so their
   * initial state comes from the layout.
   */
  @NonNull
  public final ImageView boostBatteryFound;

  @NonNull
  public final ImageView boostCpuFound;

  @NonNull
  public final ImageView boostSecurityFound;

  @NonNull
  public final ImageView boostMemoryFound;

  @NonNull
  public final Button boostUpBottomButton;

  /**
   * Argument order must mirror bind; five ImageView parameters could be swapped with each other
   * without a compile error.
   */
  public FragmentBoostUpBinding(@NonNull LinearLayout rootView,
      @NonNull CleanerToolbar toolbarBoostUp, @NonNull View primaryAction,
      @NonNull ImageView boostUpRadar, @NonNull TextView boostUpHeader,
      @NonNull TextCycleView boostUpCycleView, @NonNull ImageView boostBatteryFound,
      @NonNull ImageView boostCpuFound, @NonNull ImageView boostSecurityFound,
      @NonNull ImageView boostMemoryFound, @NonNull Button boostUpBottomButton) {
    this.rootView = rootView;
    this.toolbarBoostUp = toolbarBoostUp;
    this.primaryAction = primaryAction;
    this.boostUpRadar = boostUpRadar;
    this.boostUpHeader = boostUpHeader;
    this.boostUpCycleView = boostUpCycleView;
    this.boostBatteryFound = boostBatteryFound;
    this.boostCpuFound = boostCpuFound;
    this.boostSecurityFound = boostSecurityFound;
    this.boostMemoryFound = boostMemoryFound;
    this.boostUpBottomButton = boostUpBottomButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoostUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root, which bind casts; the optional attach is then
    // done by hand.
    View root = inflater.inflate(R.layout.fragment_boost_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoostUpBinding bind(@NonNull View rootView) {
    // The root cast is the first argument, so a root that is not a LinearLayout throws before any
    // child lookup.
    return new FragmentBoostUpBinding((LinearLayout) rootView,
        RequiredViews.find(rootView, R.id.toolbarBoostUp),
        RequiredViews.find(rootView, R.id.primaryAction),
        RequiredViews.find(rootView, R.id.boostUpRadar),
        RequiredViews.find(rootView, R.id.boostUpHeader),
        RequiredViews.find(rootView, R.id.boostUpCycleView),
        RequiredViews.find(rootView, R.id.boostBatteryFound),
        RequiredViews.find(rootView, R.id.boostCpuFound),
        RequiredViews.find(rootView, R.id.boostSecurityFound),
        RequiredViews.find(rootView, R.id.boostMemoryFound),
        RequiredViews.find(rootView, R.id.boostUpBottomButton));
  }
}
