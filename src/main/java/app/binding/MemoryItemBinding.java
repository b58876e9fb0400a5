/*
 * Binds a LinearLayout holding four MemoryInfoView panels; bind looks up each panel by id and
 * stores them as memoryA to memoryD, and getRoot returns the LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.belmetra.garriren.view.customViews.memory.MemoryInfoView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.garriren.androidapp.R;

public final class MemoryItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MemoryInfoView memoryA;

  @NonNull
  public final MemoryInfoView memoryB;

  @NonNull
  public final MemoryInfoView memoryC;

  @NonNull
  public final MemoryInfoView memoryD;

  /**
   * All four panel parameters share one type, so a direct caller must keep the A to D mapping that
   * bind uses or the panels silently trade places.
   */
  public MemoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull MemoryInfoView memoryA, @NonNull MemoryInfoView memoryB,
      @NonNull MemoryInfoView memoryC, @NonNull MemoryInfoView memoryD) {
    this.rootView = rootView;
    this.memoryA = memoryA;
    this.memoryB = memoryB;
    this.memoryC = memoryC;
    this.memoryD = memoryD;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A is video, B other files, C photos and D system; B and D form the second column.
   */
  @NonNull
  public static MemoryItemBinding bind(@NonNull View rootView) {
    // Arguments are evaluated left to right, so a root that is not a LinearLayout fails the cast
    // with ClassCastException before any lookup runs.
    return new MemoryItemBinding((LinearLayout) rootView,
        RequiredViews.find(rootView, R.id.mivVideo),
        RequiredViews.find(rootView, R.id.mivOtherFiles),
        RequiredViews.find(rootView, R.id.mivPhoto),
        RequiredViews.find(rootView, R.id.mivSystem));
  }
}
