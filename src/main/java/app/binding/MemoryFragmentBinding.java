/*
 * Groups the views of a memory screen: an icon, title and summary, a content LinearLayout, an
 * action button, a PieChart, a RecyclerView and four MemoryInfoView panels named top, bottom, left
 * and right. It only stores what the constructor receives; no method here finds the views.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.PieChart;
import com.belmetra.garriren.view.customViews.memory.MemoryInfoView;

public final class MemoryFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * container is a second FrameLayout, separate from rootView, which is what getRoot returns.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final Button action;

  @NonNull
  public final MemoryInfoView memoryTop;

  @NonNull
  public final MemoryInfoView memoryBottom;

  @NonNull
  public final PieChart chart;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatTextView summary;

  @NonNull
  public final MemoryInfoView memoryLeft;

  @NonNull
  public final MemoryInfoView memoryRight;

  /**
   * Several parameters share a type (two FrameLayouts, two AppCompatTextViews, four
   * MemoryInfoViews), so the compiler cannot catch a caller that passes them in the wrong order;
   * keep call sites in the declared order.
   */
  public MemoryFragmentBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView icon,
      @NonNull FrameLayout container, @NonNull AppCompatTextView title,
      @NonNull LinearLayout content, @NonNull Button action, @NonNull MemoryInfoView memoryTop,
      @NonNull MemoryInfoView memoryBottom, @NonNull PieChart chart, @NonNull RecyclerView list,
      @NonNull AppCompatTextView summary, @NonNull MemoryInfoView memoryLeft,
      @NonNull MemoryInfoView memoryRight) {
    this.rootView = rootView;
    this.icon = icon;
    this.container = container;
    this.title = title;
    this.content = content;
    this.action = action;
    this.memoryTop = memoryTop;
    this.memoryBottom = memoryBottom;
    this.chart = chart;
    this.list = list;
    this.summary = summary;
    this.memoryLeft = memoryLeft;
    this.memoryRight = memoryRight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
