/*
 * Connects MainActivity's four view fields to the views with matching IDs in its layout and clears
 * them again on unbind.
 */
package com.dalvator.poet.views;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvator.poet.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an ID is absent from the source, and castView converts the view to
   * the field's type; the quoted strings name the field in those failure messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_txt_poem_in, "field 'mEdtTxtPoemIn'");
    target.mEdtTxtPoemIn = finder.castView(view, R.id.edt_txt_poem_in, "field 'mEdtTxtPoemIn'");
    view = finder.findRequiredView(source, R.id.btn_preview_poem, "field 'mPreview'");
    target.mPreview = finder.castView(view, R.id.btn_preview_poem, "field 'mPreview'");
    view = finder.findRequiredView(source, R.id.ad_container, "field 'mAdContainer'");
    target.mAdContainer = finder.castView(view, R.id.ad_container, "field 'mAdContainer'");
    view = finder.findRequiredView(source, R.id.ad_text, "field 'mAdText'");
    target.mAdText = finder.castView(view, R.id.ad_text, "field 'mAdText'");
  }

  /**
   * Drops the view references so the activity no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.mEdtTxtPoemIn = null;
    target.mPreview = null;
    target.mAdContainer = null;
    target.mAdText = null;
  }
}
