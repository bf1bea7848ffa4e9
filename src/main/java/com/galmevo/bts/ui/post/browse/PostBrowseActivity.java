/*
 * Hosts a full-screen pager of a post's images, started through open with the image list, a start
 * index and the post. initData builds one PostImageBrowseFragment per image up front. The nested
 * adapter serves those instances and swaps in any the state adapter restores, so fragments holds
 * the live page at each index. After the first layout, the page at the start index plays its enter
 * animation. Back presses and the fragments' tap and transform-out callbacks all call
 * transformOut, which plays the exit animation on the current page once and then finishes.
 */
package com.galmevo.bts.ui.post.browse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmevo.bts.R;
import com.galmevo.bts.json.ImageJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.widget.bigImage.SmoothImageView;

import java.util.ArrayList;
import java.util.List;

public class PostBrowseActivity extends FragmentActivity {

    /**
     * The extra keys list, position and post must match the ones read back in initData and
     * initViews; position is an index into list.
     */
    public static void open(Context context, ArrayList<ImageJson> list, int position, PostJson postJson) {
        Intent intent = new Intent(context, PostBrowseActivity.class);
        intent.putParcelableArrayListExtra("list",list);
        intent.putExtra("position",position);
        intent.putExtra("post",postJson);
        context.startActivity(intent);
    }

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private long startTime;
    private ArrayList<ImageJson> list=new ArrayList<>();
    private PostJson postJson;
    /**
     * Set when the exit starts and never reset, so back presses or taps during the exit animation
     * do nothing.
     */
    private boolean isTransformOut = false;
    private List<PostImageBrowseFragment> fragments=new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_browse);
        ButterKnife.bind(this);
        // initData must run first because the adapter's count and getItem read list and fragments.
        initData();
        initViews();
    }

    private void initData() {
        list=getIntent().getParcelableArrayListExtra("list");
        postJson=getIntent().getParcelableExtra("post");
        for (int i = 0; i <list.size() ; i++) {
            fragments.add(PostImageBrowseFragment.newInstance(list.get(i),postJson));
        }

    }

    private void initViews() {
        PostBrowsePagerAdapter adapter = new PostBrowsePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so nearby fragments keep
        // their views and loaded images while swiping.
        viewPager.setOffscreenPageLimit(3);
        int position=getIntent().getIntExtra("position",0);
        viewPager.setCurrentItem(position);
        // The start page's fragment has no views until the pager lays out, so transformIn waits
        // for the first global layout; the listener removes itself so the enter animation runs
        // once.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                PostImageBrowseFragment fragment = fragments.get(position);
                fragment.transformIn();
            }
        });


    }

    @Override
    protected void onDestroy() {
        if (viewPager != null) {
            // After this, viewPager and fragments are null, so no other method here may run.
            viewPager.setAdapter(null);
            viewPager.clearOnPageChangeListeners();
            viewPager.removeAllViews();
            viewPager = null;
        }

        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        super.onDestroy();
    }

    public void transformOut() {
        if (isTransformOut) {
            return;
        }
        viewPager.setEnabled(false);
        isTransformOut = true;
        int currentItem = viewPager.getCurrentItem();
        if (currentItem >= list.size()) {
            // 大于集合长度，直接退出
            exit();
            return;
        }
        PostImageBrowseFragment fragment = fragments.get(currentItem);
        fragment.changeBg(0);
        fragment.transformOut(new SmoothImageView.onTransformListener() {
            @Override
            public void onTransformCompleted(SmoothImageView.Status status) {
                viewPager.setEnabled(true);
                exit();
            }
        });
    }


    private void exit() {
        finish();
        // Zero for both animations suppresses the default window transition, so the image
        // animation is the only visible exit.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        transformOut();
    }

    /**
     * Reads the outer list and fragments directly; list.size equals fragments.size because
     * initData builds one fragment per image.
     */
    public class PostBrowsePagerAdapter extends FragmentStatePagerAdapter {
        public PostBrowsePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance. A page the state adapter restores from saved state
            // replaces its entry in instantiateItem.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PostImageBrowseFragment fragment = (PostImageBrowseFragment) super.instantiateItem(container, position);
            // Keeps fragments pointing at the attached instance, so transformIn and transformOut
            // reach the page on screen; the cast requires every page to be a
            // PostImageBrowseFragment.
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
