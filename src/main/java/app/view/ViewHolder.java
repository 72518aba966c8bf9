package app.view;

import android.view.View;

import i0.n0;

public final class ViewHolder extends n0 {
 public ViewHolder(View view) {
  // The view is handed to the superclass unchanged, and nothing is added.
  super(view);
 }
}
