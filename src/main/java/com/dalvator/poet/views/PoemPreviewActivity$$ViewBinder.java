/*
 * Connects PoemPreviewActivity's text views, frame container and GIF button to their layout IDs,
 * and routes clicks on that button to genGif; unbind clears the four fields.
 */
package com.dalvator.poet.views;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvator.poet.R;

public class PoemPreviewActivity$$ViewBinder<T extends PoemPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_view_poem, "field 'mPoem'");
    target.mPoem = finder.castView(view, R.id.txt_view_poem, "field 'mPoem'");
    view = finder.findRequiredView(source, R.id.txt_view_bed, "field 'mBed'");
    target.mBed = finder.castView(view, R.id.txt_view_bed, "field 'mBed'");
    view = finder.findRequiredView(source, R.id.layout_poem_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.layout_poem_container, "field 'mContainer'");
    // One lookup serves both the field and the click binding, so its failure message names both.
    view = finder.findRequiredView(source, R.id.btn_gen_gif, "field 'mGenGif' and method 'genGif'");
    target.mGenGif = finder.castView(view, R.id.btn_gen_gif, "field 'mGenGif'");
    // DebouncingOnClickListener drops taps that arrive right after an accepted one, so a quick
    // double tap starts one GIF run, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.genGif();
      }
    });
  }

  /**
   * Only the fields are nulled; the click listener stays set on the button view.
   */
  @Override public void unbind(T target) {
    target.mPoem = null;
    target.mBed = null;
    target.mContainer = null;
    target.mGenGif = null;
  }
}
