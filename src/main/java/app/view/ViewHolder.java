/*
 * Minimal RecyclerView holder that only wraps an item view and adds no fields.
 */
package app.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewHolder extends RecyclerView.ViewHolder {
 public ViewHolder(View view) {
  super(view);
 }
}
