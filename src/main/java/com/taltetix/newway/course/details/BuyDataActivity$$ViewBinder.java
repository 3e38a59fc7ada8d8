/*
 * Binds the purchase screen's views into BuyDataActivity's fields and connects its clickable views
 * to one handler. bind looks up each view by resource id in source, casts it to the type of the
 * matching field and stores it on target. Five views also get a click listener that forwards to
 * target.onViewClicked, where the view id picks the action. unbind clears the same field
 * references, so fields must not be read before bind or after unbind.
 */
package com.taltetix.newway.course.details;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltetix.newway.R;

/**
 * T is bounded to BuyDataActivity so the generated code can write its package-private fields
 * directly, which works because both classes share a package.
 */
public class BuyDataActivity$$ViewBinder<T extends com.taltetix.newway.course.details.BuyDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each castView and setOnClickListener must follow
    // its own findRequiredView before the next lookup overwrites view.
    View view;
    // findRequiredView fails with the quoted description if the id is absent from source, so every
    // id below must exist in the layout; castView then converts to the field's declared type, e.g.
    // ImageView for ivBook.
    view = finder.findRequiredView(source, R.id.iv_book, "field 'ivBook'");
    target.ivBook = finder.castView(view, R.id.iv_book, "field 'ivBook'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_range, "field 'tvRange'");
    target.tvRange = finder.castView(view, R.id.tv_range, "field 'tvRange'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_addressee, "field 'tvAddressee'");
    target.tvAddressee = finder.castView(view, R.id.tv_addressee, "field 'tvAddressee'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.ly_address, "field 'lyAddress'");
    target.lyAddress = finder.castView(view, R.id.ly_address, "field 'lyAddress'");
    // tv_buy_address is both a field and a click target, so its description names both.
    view = finder.findRequiredView(source, R.id.tv_buy_address, "field 'tvBuyAddress' and method 'onViewClicked'");
    target.tvBuyAddress = finder.castView(view, R.id.tv_buy_address, "field 'tvBuyAddress'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the first one has been
    // handled, so a double tap starts one action; the clicked view is passed on so onViewClicked
    // can switch on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_redeem, "field 'etRedeem'");
    target.etRedeem = finder.castView(view, R.id.et_redeem, "field 'etRedeem'");
    view = finder.findRequiredView(source, R.id.tv_redeem, "field 'tvRedeem'");
    target.tvRedeem = finder.castView(view, R.id.tv_redeem, "field 'tvRedeem'");
    view = finder.findRequiredView(source, R.id.tv_old_price, "field 'tvOldPrice'");
    target.tvOldPrice = finder.castView(view, R.id.tv_old_price, "field 'tvOldPrice'");
    view = finder.findRequiredView(source, R.id.tv_freight, "field 'tvFreight'");
    target.tvFreight = finder.castView(view, R.id.tv_freight, "field 'tvFreight'");
    view = finder.findRequiredView(source, R.id.tv_discount, "field 'tvDiscount'");
    target.tvDiscount = finder.castView(view, R.id.tv_discount, "field 'tvDiscount'");
    view = finder.findRequiredView(source, R.id.tv_actual, "field 'tvActual'");
    target.tvActual = finder.castView(view, R.id.tv_actual, "field 'tvActual'");
    view = finder.findRequiredView(source, R.id.iv_wx, "field 'ivWx'");
    target.ivWx = finder.castView(view, R.id.iv_wx, "field 'ivWx'");
    view = finder.findRequiredView(source, R.id.iv_zfb, "field 'ivZfb'");
    target.ivZfb = finder.castView(view, R.id.iv_zfb, "field 'ivZfb'");
    view = finder.findRequiredView(source, R.id.tv_data_query, "field 'tv_data_query' and method 'onViewClicked'");
    target.tv_data_query = finder.castView(view, R.id.tv_data_query, "field 'tv_data_query'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // ry_pay holds the payment choices, which the activity hides when nothing is left to pay.
    view = finder.findRequiredView(source, R.id.ry_pay, "field 'ry_pay'");
    target.ry_pay = finder.castView(view, R.id.ry_pay, "field 'ry_pay'");
    // ly_wx, ly_zfb and tv_sure_buy are bound for clicks only and get no field, so unbind has
    // nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.ly_wx, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ly_zfb, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_sure_buy, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears only the nineteen fields set in bind; the click listeners stay attached to the views,
   * and the fields read null afterwards.
   */
  @Override
  public void unbind(T target) {
    target.ivBook = null;
    target.tvName = null;
    target.tvMoney = null;
    target.tvRange = null;
    target.tvAddress = null;
    target.tvAddressee = null;
    target.tvPhone = null;
    target.lyAddress = null;
    target.tvBuyAddress = null;
    target.etRedeem = null;
    target.tvRedeem = null;
    target.tvOldPrice = null;
    target.tvFreight = null;
    target.tvDiscount = null;
    target.tvActual = null;
    target.ivWx = null;
    target.ivZfb = null;
    target.tv_data_query = null;
    target.ry_pay = null;
  }
}
