/*
 * Wires a ResumenTotalCaja to its layout through ButterKnife's Finder. Two TextViews for the
 * totals are looked up by id and cast, and the relative and volver views get click listeners that
 * call the matching activity methods. A missing id makes findRequiredView fail, so inject must
 * follow setContentView.
 */
package com.dradaren.valepanama.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradaren.valepanama.R;

public class ResumenTotalCaja$$ViewInjector<T extends com.dradaren.valepanama.activity.ResumenTotalCaja> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.totalVolume, "field 'totalVolume'");
    target.totalVolume = finder.castView(view, R.id.totalVolume, "field 'totalVolume'");
    view = finder.findRequiredView(source, R.id.transCount, "field 'transCount'");
    target.transCount = finder.castView(view, R.id.transCount, "field 'transCount'");
    // Click targets get no field, so reset clears only the two text views and leaves the listeners
    // in place.
    view = finder.findRequiredView(source, R.id.relative, "method 'pulsar_relative'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pulsar_relative();
        }
      });
    view = finder.findRequiredView(source, R.id.volver, "method 'pulsar_volver'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pulsar_volver();
        }
      });
  }

  @Override public void reset(T target) {
    target.totalVolume = null;
    target.transCount = null;
  }
}
