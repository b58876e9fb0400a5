/*
 * Holds typed references to every view of the battery check screen, so callers avoid repeated
 * lookups. Four LinearLayout frames each carry their own controls. The idle frame has a start
 * button and the choosing frame five option check boxes with a confirm button. The optimizing
 * frame has an animation and a cycling text, and the done frame a finish button. A toolbar and a
 * banner container sit outside the frames. inflate creates the root detached, attaches it only on
 * request and always ends in bind, which resolves each id through RequiredViews.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.belmetra.garriren.view.customViews.cycle.TextCycleView;
import com.belmetra.garriren.view.customViews.toolbar.CleanerToolbar;

import net.garriren.androidapp.R;

/**
 * fragment_battery_check.xml: four state frames stacked in one FrameLayout, only one shown at a
 * time.
 */
public final class FragmentBatteryCheckBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CleanerToolbar toolbarBattery;

  /**
   * This class only holds the frames and never sets their visibility, so the caller decides which
   * one is shown.
   */
  @NonNull
  public final LinearLayout batteryIdleFrame;

  @NonNull
  public final Button batteryCheckIdleButton;

  @NonNull
  public final LinearLayout batteryChoosingStateFrame;

  /**
   * The binding reads and sets no checked state, so the initial state of these boxes comes from
   * the layout.
   */
  @NonNull
  public final CheckBox checkBoxProcesses;

  @NonNull
  public final CheckBox checkBoxBluetooth;

  @NonNull
  public final CheckBox checkBoxWifi;

  @NonNull
  public final CheckBox checkBoxBrightness;

  @NonNull
  public final CheckBox checkBoxScreenTimeOut;

  @NonNull
  public final Button batteryChoosingButton;

  @NonNull
  public final LinearLayout batteryOptimizingStateFrame;

  @NonNull
  public final LottieAnimationView batteryAnimView;

  @NonNull
  public final TextCycleView batteryCheckingStateCycle;

  @NonNull
  public final LinearLayout batteryDoneStateFrame;

  @NonNull
  public final Button batteryDoneStateButton;

  /**
   * Typed as FrameLayout, so a banner view can be added into it as a child.
   */
  @NonNull
  public final FrameLayout bannerView;

  /**
   * Parameter order must match the argument order in bind; with five CheckBoxes and three Buttons,
   * swapping two of the same type still compiles but wires the wrong views.
   */
  public FragmentBatteryCheckBinding(@NonNull LinearLayout rootView,
      @NonNull CleanerToolbar toolbarBattery, @NonNull LinearLayout batteryIdleFrame,
      @NonNull Button batteryCheckIdleButton, @NonNull LinearLayout batteryChoosingStateFrame,
      @NonNull CheckBox checkBoxProcesses, @NonNull CheckBox checkBoxBluetooth,
      @NonNull CheckBox checkBoxWifi, @NonNull CheckBox checkBoxBrightness,
      @NonNull CheckBox checkBoxScreenTimeOut, @NonNull Button batteryChoosingButton,
      @NonNull LinearLayout batteryOptimizingStateFrame,
      @NonNull LottieAnimationView batteryAnimView,
      @NonNull TextCycleView batteryCheckingStateCycle, @NonNull LinearLayout batteryDoneStateFrame,
      @NonNull Button batteryDoneStateButton, @NonNull FrameLayout bannerView) {
    this.rootView = rootView;
    this.toolbarBattery = toolbarBattery;
    this.batteryIdleFrame = batteryIdleFrame;
    this.batteryCheckIdleButton = batteryCheckIdleButton;
    this.batteryChoosingStateFrame = batteryChoosingStateFrame;
    this.checkBoxProcesses = checkBoxProcesses;
    this.checkBoxBluetooth = checkBoxBluetooth;
    this.checkBoxWifi = checkBoxWifi;
    this.checkBoxBrightness = checkBoxBrightness;
    this.checkBoxScreenTimeOut = checkBoxScreenTimeOut;
    this.batteryChoosingButton = batteryChoosingButton;
    this.batteryOptimizingStateFrame = batteryOptimizingStateFrame;
    this.batteryAnimView = batteryAnimView;
    this.batteryCheckingStateCycle = batteryCheckingStateCycle;
    this.batteryDoneStateFrame = batteryDoneStateFrame;
    this.batteryDoneStateButton = batteryDoneStateButton;
    this.bannerView = bannerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBatteryCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching, so the call returns the layout root rather than the
    // parent and bind can cast it.
    View root = inflater.inflate(R.layout.fragment_battery_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBatteryCheckBinding bind(@NonNull View rootView) {
    // Each find takes its type from the matching constructor parameter, so a view of a different
    // class throws ClassCastException here, and a missing id throws NullPointerException naming
    // the resource.
    return new FragmentBatteryCheckBinding((LinearLayout) rootView,
        RequiredViews.find(rootView, R.id.toolbarBattery),
        RequiredViews.find(rootView, R.id.batteryIdleFrame),
        RequiredViews.find(rootView, R.id.batteryCheckIdleButton),
        RequiredViews.find(rootView, R.id.batteryChoosingStateFrame),
        RequiredViews.find(rootView, R.id.checkBoxProcesses),
        RequiredViews.find(rootView, R.id.checkBoxBluetooth),
        RequiredViews.find(rootView, R.id.checkBoxWifi),
        RequiredViews.find(rootView, R.id.checkBoxBrightness),
        RequiredViews.find(rootView, R.id.checkBoxScreenTimeOut),
        RequiredViews.find(rootView, R.id.batteryChoosingButton),
        RequiredViews.find(rootView, R.id.batteryOptimizingStateFrame),
        RequiredViews.find(rootView, R.id.batteryAnimView),
        RequiredViews.find(rootView, R.id.batteryCheckingStateCycle),
        RequiredViews.find(rootView, R.id.batteryDoneStateFrame),
        RequiredViews.find(rootView, R.id.batteryDoneStateButton),
        RequiredViews.find(rootView, R.id.bannerView));
  }
}
