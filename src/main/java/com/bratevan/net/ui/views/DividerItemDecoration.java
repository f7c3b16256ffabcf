/*
 * Draws a line divider under each visible row of a RecyclerView, across the width inside the
 * list's left and right padding.
 */
package com.bratevan.net.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import arab.dating.app.ahlam.net.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

  private Drawable divider;

  public DividerItemDecoration(Context context) {
    this.divider = ContextCompat.getDrawable(context, R.drawable.line_divider);
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    int dividerLeft = parent.getPaddingLeft();
    int dividerRight = parent.getWidth() - parent.getPaddingRight();

    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);

      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

      // The line starts just below the child's bottom margin and is as tall as the drawable's
      // intrinsic height. It is drawn over the items and no space is reserved for it here, so it
      // can overlap the next row.
      int dividerTop = child.getBottom() + params.bottomMargin;
      int dividerBottom = dividerTop + divider.getIntrinsicHeight();

      divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
      divider.draw(c);
    }
  }
}
