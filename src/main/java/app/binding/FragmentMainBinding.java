/*
 * Holds typed references to the main screen's views: the toolbar, a memory usage bar between
 * spacer views, an info frame with its text, a nested indicator binding and seven action buttons
 * after a spacer. bind resolves each id through RequiredViews. The exception is the indicator
 * block, whose found root goes through MemoryItemBinding.bind, so its own children are checked as
 * well. inflate creates the root detached and attaches it only on request.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belmetra.garriren.view.customViews.segmentBar.SegmentBar;
import com.belmetra.garriren.view.customViews.toolbar.CleanerToolbar;

import net.garriren.androidapp.R;

/**
 * fragment_main.xml. The root LinearLayout is also flMainFragmentRoot; the margin views, the bar,
 * the info frame and the indicator block are its direct children.
 */
public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Filled from the root in the constructor, with no parameter and no lookup in bind, so it can
   * never fail on its own.
   */
  @NonNull
  public final LinearLayout flMainFragmentRoot;

  @NonNull
  public final CleanerToolbar toolbarMain;

  /**
   * The three margin views are plain View fields, so any view class with these ids binds without a
   * cast error.
   */
  @NonNull
  public final View vSegmentBarTopMargin;

  @NonNull
  public final SegmentBar mvMemoryUsage;

  @NonNull
  public final View vSegmentBarBottomMargin;

  @NonNull
  public final FrameLayout flInfoAboutMemory;

  @NonNull
  public final TextView tvMemoryUsageInfo;

  /**
   * A nested binding rather than a view: its view comes from getRoot, and its children were
   * checked when it was bound.
   */
  @NonNull
  public final MemoryItemBinding itemMemoryIndicatorsContent;

  @NonNull
  public final View vButtonTopMargin;

  @NonNull
  public final Button startBoostUpButton;

  @NonNull
  public final Button cleanCacheButton;

  @NonNull
  public final Button batteryButton;

  @NonNull
  public final Button cpuCoolingButton;

  @NonNull
  public final Button antivirusButton;

  @NonNull
  public final Button removeAdsButton;

  @NonNull
  public final Button admobDebugButton;

  /**
   * Sixteen parameters, seven of them Buttons in a row: two swapped arguments still compile but
   * wire the wrong buttons, so the order must follow bind exactly.
   */
  public FragmentMainBinding(@NonNull LinearLayout rootView, @NonNull CleanerToolbar toolbarMain,
      @NonNull View vSegmentBarTopMargin, @NonNull SegmentBar mvMemoryUsage,
      @NonNull View vSegmentBarBottomMargin, @NonNull FrameLayout flInfoAboutMemory,
      @NonNull TextView tvMemoryUsageInfo, @NonNull MemoryItemBinding itemMemoryIndicatorsContent,
      @NonNull View vButtonTopMargin, @NonNull Button startBoostUpButton,
      @NonNull Button cleanCacheButton, @NonNull Button batteryButton,
      @NonNull Button cpuCoolingButton, @NonNull Button antivirusButton,
      @NonNull Button removeAdsButton, @NonNull Button admobDebugButton) {
    this.rootView = rootView;
    this.flMainFragmentRoot = rootView;
    this.toolbarMain = toolbarMain;
    this.vSegmentBarTopMargin = vSegmentBarTopMargin;
    this.mvMemoryUsage = mvMemoryUsage;
    this.vSegmentBarBottomMargin = vSegmentBarBottomMargin;
    this.flInfoAboutMemory = flInfoAboutMemory;
    this.tvMemoryUsageInfo = tvMemoryUsageInfo;
    this.itemMemoryIndicatorsContent = itemMemoryIndicatorsContent;
    this.vButtonTopMargin = vButtonTopMargin;
    this.startBoostUpButton = startBoostUpButton;
    this.cleanCacheButton = cleanCacheButton;
    this.batteryButton = batteryButton;
    this.cpuCoolingButton = cpuCoolingButton;
    this.antivirusButton = antivirusButton;
    this.removeAdsButton = removeAdsButton;
    this.admobDebugButton = admobDebugButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the call returns the layout root for bind; a given parent only supplies
    // the layout params.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Arguments are evaluated left to right, so the root cast fails before any lookup; after that
    // each id is checked in order, and the first missing one throws.
    return new FragmentMainBinding((LinearLayout) rootView,
        RequiredViews.find(rootView, R.id.toolbarMain),
        RequiredViews.find(rootView, R.id.vSegmentBarTopMargin),
        RequiredViews.find(rootView, R.id.mvMemoryUsage),
        RequiredViews.find(rootView, R.id.vSegmentBarBottomMargin),
        RequiredViews.find(rootView, R.id.flInfoAboutMemory),
        RequiredViews.find(rootView, R.id.tvMemoryUsageInfo),
        MemoryItemBinding.bind(RequiredViews.find(rootView, R.id.itemMemoryIndicatorsContent)),
        RequiredViews.find(rootView, R.id.vButtonTopMargin),
        RequiredViews.find(rootView, R.id.startBoostUpButton),
        RequiredViews.find(rootView, R.id.cleanCacheButton),
        RequiredViews.find(rootView, R.id.batteryButton),
        RequiredViews.find(rootView, R.id.cpuCoolingButton),
        RequiredViews.find(rootView, R.id.antivirusButton),
        RequiredViews.find(rootView, R.id.removeAdsButton),
        RequiredViews.find(rootView, R.id.admobDebugButton));
  }
}
