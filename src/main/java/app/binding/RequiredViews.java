/*
 * One generic lookup shared by every bind method, turning a missing child into an immediate
 * exception instead of a null field.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The lookup every bind method uses: a missing view fails with the id's resource name.
 */
public final class RequiredViews {
  private RequiredViews() {
  }

  @NonNull
  public static <T extends View> T find(@NonNull View rootView, int id) {
    // The cast to T is unchecked here; a wrong view class fails at the caller's assignment.
    T view = rootView.findViewById(id);
    if (view == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }
}
