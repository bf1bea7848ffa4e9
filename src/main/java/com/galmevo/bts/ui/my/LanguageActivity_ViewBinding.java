/*
 * Binds LanguageActivity to its layout. The constructor fills fifteen activity fields (tv_title
 * and fourteen iv_*_select ImageViews) by id. It then wires fifteen click sources, the fourteen
 * ll_* rows and the back view, to a single target.onClick through debouncing listeners. Every
 * listener calls the same method with the tapped view, so the activity can tell rows apart only by
 * that view. unbind reverses both steps once: fields are nulled, listeners detached and target
 * cleared, so a later call throws IllegalStateException.
 */
package com.galmevo.bts.ui.my;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.galmevo.bts.R;

public class LanguageActivity_ViewBinding<T extends LanguageActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which reads it to detect a repeated call. Each
   * listener holds its own captured copy of the constructor's target rather than reading this
   * field.
   */
  protected T target;

  /**
   * There is one field per click source, in the order they are wired. unbind needs them because
   * the ll_* rows and back are not stored on the activity.
   */
  private View llEnView;
  private View llInView;
  private View llHiView;
  private View llBnView;
  private View llTrView;
  private View backView;
  private View llFrView;
  private View llUkView;
  private View llSlView;
  private View llFaView;
  private View llRuView;
  private View llFilView;
  private View llUrView;
  private View llViView;
  private View llDeView;

  @UiThread
  public LanguageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // All fifteen field lookups run before any listener is attached, so a missing id fails the
    // whole bind before any tap can reach the activity.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // findRequiredViewAsType casts the found view to ImageView. A view of another class at this id
    // throws rather than storing the wrong type.
    target.iv_en_select = Utils.findRequiredViewAsType(source, R.id.iv_en_select, "field 'iv_en_select'", ImageView.class);
    target.iv_in_select = Utils.findRequiredViewAsType(source, R.id.iv_in_select, "field 'iv_in_select'", ImageView.class);
    target.iv_hi_select = Utils.findRequiredViewAsType(source, R.id.iv_hi_select, "field 'iv_hi_select'", ImageView.class);
    target.iv_fil_select = Utils.findRequiredViewAsType(source, R.id.iv_fil_select, "field 'iv_fil_select'", ImageView.class);
    target.iv_bn_select = Utils.findRequiredViewAsType(source, R.id.iv_bn_select, "field 'iv_bn_select'", ImageView.class);
    target.iv_de_select = Utils.findRequiredViewAsType(source, R.id.iv_de_select, "field 'iv_de_select'", ImageView.class);
    target.iv_fr_select = Utils.findRequiredViewAsType(source, R.id.iv_fr_select, "field 'iv_fr_select'", ImageView.class);
    target.iv_ru_select = Utils.findRequiredViewAsType(source, R.id.iv_ru_select, "field 'iv_ru_select'", ImageView.class);
    target.iv_sl_select = Utils.findRequiredViewAsType(source, R.id.iv_sl_select, "field 'iv_sl_select'", ImageView.class);
    target.iv_tr_select = Utils.findRequiredViewAsType(source, R.id.iv_tr_select, "field 'iv_tr_select'", ImageView.class);
    target.iv_uk_select = Utils.findRequiredViewAsType(source, R.id.iv_uk_select, "field 'iv_uk_select'", ImageView.class);
    target.iv_ur_select = Utils.findRequiredViewAsType(source, R.id.iv_ur_select, "field 'iv_ur_select'", ImageView.class);
    target.iv_vi_select = Utils.findRequiredViewAsType(source, R.id.iv_vi_select, "field 'iv_vi_select'", ImageView.class);
    target.iv_fa_select = Utils.findRequiredViewAsType(source, R.id.iv_fa_select, "field 'iv_fa_select'", ImageView.class);
    // The pattern below repeats for every click source: look it up by id, remember it in a field,
    // and attach a DebouncingOnClickListener that forwards to target.onClick. The local variable
    // view is reused each time, so the field is the only lasting reference.
    view = Utils.findRequiredView(source, R.id.ll_en, "method 'onClick'");
    llEnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_in, "method 'onClick'");
    llInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hi, "method 'onClick'");
    llHiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bn, "method 'onClick'");
    llBnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tr, "method 'onClick'");
    llTrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // back sits in the middle of the sequence. The wiring order has no effect on behavior because
    // each view gets its own listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // A debounced listener ignores a tap that follows another too closely, which keeps a quick
    // double tap on a row from reaching onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fr, "method 'onClick'");
    llFrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_uk, "method 'onClick'");
    llUkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sl, "method 'onClick'");
    llSlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fa, "method 'onClick'");
    llFaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ru, "method 'onClick'");
    llRuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fil, "method 'onClick'");
    llFilView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ur, "method 'onClick'");
    llUrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vi, "method 'onClick'");
    llViView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_de is the last source wired. Adding a row means adding a field, a lookup here and a
    // matching pair of lines in unbind, or that row's listener is never removed.
    view = Utils.findRequiredView(source, R.id.ll_de, "method 'onClick'");
    llDeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws here, instead of hitting a NullPointerException
    // on llEnView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the activity's views be collected even if the activity itself stays
    // referenced.
    target.tv_title = null;
    target.iv_en_select = null;
    target.iv_in_select = null;
    target.iv_hi_select = null;
    target.iv_fil_select = null;
    target.iv_bn_select = null;
    target.iv_de_select = null;
    target.iv_fr_select = null;
    target.iv_ru_select = null;
    target.iv_sl_select = null;
    target.iv_tr_select = null;
    target.iv_uk_select = null;
    target.iv_ur_select = null;
    target.iv_vi_select = null;
    target.iv_fa_select = null;
    // Each listener captured target, so detaching it is what cuts the link from these views back
    // to the activity. The field is nulled after.
    llEnView.setOnClickListener(null);
    llEnView = null;
    llInView.setOnClickListener(null);
    llInView = null;
    llHiView.setOnClickListener(null);
    llHiView = null;
    llBnView.setOnClickListener(null);
    llBnView = null;
    llTrView.setOnClickListener(null);
    llTrView = null;
    backView.setOnClickListener(null);
    backView = null;
    llFrView.setOnClickListener(null);
    llFrView = null;
    llUkView.setOnClickListener(null);
    llUkView = null;
    llSlView.setOnClickListener(null);
    llSlView = null;
    llFaView.setOnClickListener(null);
    llFaView = null;
    llRuView.setOnClickListener(null);
    llRuView = null;
    llFilView.setOnClickListener(null);
    llFilView = null;
    llUrView.setOnClickListener(null);
    llUrView = null;
    llViView.setOnClickListener(null);
    llViView = null;
    llDeView.setOnClickListener(null);
    llDeView = null;

    // Cleared last, after every listener is gone, so the binding holds nothing once unbind
    // returns.
    this.target = null;
  }
}
