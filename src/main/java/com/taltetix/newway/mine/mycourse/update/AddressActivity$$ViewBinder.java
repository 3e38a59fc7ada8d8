/*
 * Binds the address screen's views to the fields of the target activity, and routes four clickable
 * views to its onViewClicked. Each lookup is a required one, so ButterKnife fails with the quoted
 * field or method name if the layout lacks that id. The field is then cast to the declared widget
 * type. unbind clears the nine view fields after the screen is torn down.
 */
package com.taltetix.newway.mine.mycourse.update;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltetix.newway.R;

public class AddressActivity$$ViewBinder<T extends AddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The tv_save id fills the field named tvProvince, and iv_index_save fills ivIndexProvince;
    // the activity's @Bind annotations pair them the same way.
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvProvince'");
    target.tvProvince = finder.castView(view, R.id.tv_save, "field 'tvProvince'");
    view = finder.findRequiredView(source, R.id.iv_index_save, "field 'ivIndexProvince'");
    target.ivIndexProvince = finder.castView(view, R.id.iv_index_save, "field 'ivIndexProvince'");
    view = finder.findRequiredView(source, R.id.tv_county, "field 'tvCounty'");
    target.tvCounty = finder.castView(view, R.id.tv_county, "field 'tvCounty'");
    view = finder.findRequiredView(source, R.id.iv_index_county, "field 'ivIndexCounty'");
    target.ivIndexCounty = finder.castView(view, R.id.iv_index_county, "field 'ivIndexCounty'");
    view = finder.findRequiredView(source, R.id.tv_town, "field 'tvTown'");
    target.tvTown = finder.castView(view, R.id.tv_town, "field 'tvTown'");
    view = finder.findRequiredView(source, R.id.iv_index_town, "field 'ivIndexTown'");
    target.ivIndexTown = finder.castView(view, R.id.iv_index_town, "field 'ivIndexTown'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.et_address, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.et_addressee, "field 'etAddressee'");
    target.etAddressee = finder.castView(view, R.id.et_addressee, "field 'etAddressee'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    // The four listeners all call the same handler, which tells them apart by view id. The
    // debouncing base class drops clicks that come in quick succession, so a fast double tap
    // cannot fire a second list request.
    view = finder.findRequiredView(source, R.id.ry_save, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ry_county, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ry_town, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_keep, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvProvince = null;
    target.ivIndexProvince = null;
    target.tvCounty = null;
    target.ivIndexCounty = null;
    target.tvTown = null;
    target.ivIndexTown = null;
    target.etAddress = null;
    target.etAddressee = null;
    target.etPhone = null;
  }
}
