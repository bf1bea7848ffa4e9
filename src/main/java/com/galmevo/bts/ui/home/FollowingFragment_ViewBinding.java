/*
 * Adds the team-panel views recycler_view, ll_team and tv_follow to the base class's bindings, and
 * clears them on unbind.
 */
package com.galmevo.bts.ui.home;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.galmevo.bts.R;

public class FollowingFragment_ViewBinding<T extends FollowingFragment> extends FixtureListFragment_ViewBinding<T> {
  @UiThread
  public FollowingFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.ll_team = Utils.findRequiredView(source, R.id.ll_team, "field 'll_team'");
    target.tv_follow = Utils.findRequiredView(source, R.id.tv_follow, "field 'tv_follow'");
  }

  @Override
  public void unbind() {
    // target must be read before super.unbind(), because that call sets this.target to null and
    // the subclass fields still need clearing.
    T target = this.target;
    super.unbind();

    target.recycler_view = null;
    target.ll_team = null;
    target.tv_follow = null;
  }
}
