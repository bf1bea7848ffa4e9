/*
 * Builds a vertical list of vote option rows from option records and a shared vote summary, and
 * runs voting on them. The Builder or createRetweet inflates one row per option in list order, and
 * later updates find rows by that same index. A click on an unvoted row first asks a guest account
 * to log in, then shows a confirm dialog, then reports the choice to CheckedListener and sets a
 * pending flag. The caller finishes with voteSuccess, which updates counts and shows percentages,
 * or voteFailed, which resets the row; both clear the flag.
 */
package com.galmevo.bts.widget.post;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.json.post.OptionJson;
import com.galmevo.bts.ui.auth.LoginActivity;
import com.galmevo.bts.ui.auth.LoginSuccessCallback;
import com.galmevo.bts.widget.BHAlertDialog;

import java.util.List;
import java.util.Locale;

public class VoteOptionView extends LinearLayout {


    /**
     * 投票后展示该选项的比例
     */
    public void showData(VoteBar vote_bar, TextView vote_percent, OptionJson optionJson) {
        // Share of all votes: 3 likes of 8 gives 0.375, shown as 37% because the int cast
        // truncates, while the bar gets the full 0.375.
        float percent;
        try {
            percent = (float) optionJson.likes / voteSlice.voteCount;
        } catch (Exception e) {
            percent = 0;
        }
        int fakeNumber = (int) (percent * 100);
        vote_percent.setText(String.format(Locale.getDefault(), "%d%%", fakeNumber));
        // The text color marks the option the user chose.
        vote_percent.setTextColor(ContextCompat.getColor(getContext(), optionJson.liked ? R.color.FBPT_3 : R.color.CT_1));
        vote_bar.setWidthPercent(percent);
    }

    private void showBarWithAnimator(final VoteBar vote_bar, float percent) {
        // Runs for 300 ms, handing each animated value to setWidthPercent, so the bar is measured
        // again every frame.
        ValueAnimator anim = ValueAnimator.ofFloat(vote_bar.getMeasuredWidth(), percent);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float val = (Float) valueAnimator.getAnimatedValue();
                vote_bar.setWidthPercent(val);
            }
        });
        anim.setDuration(300);
        anim.start();
    }

    /**
     * Vote state shared by all rows of one poll and changed in place by voteSuccess and
     * voteFailed, so the caller's instance sees every change.
     */
    public static class VoteSlice {
        public int voteCount;
        public boolean isVoted;

    }

    /**
     * onChecked fires when a choice is confirmed and is to be answered with voteSuccess or
     * voteFailed; onClick fires on rows of a poll already voted; the onLongClick result says
     * whether the long press was consumed.
     */
    public interface CheckedListener {

        void onChecked(VoteOptionView option, OptionJson optionJson);

        void onClick();

        boolean onLongClick();
    }

    public static class Builder {


        private VoteOptionView voteOptionView;


        /**
         * Uses the one-argument constructor, so no XML attributes apply; create must be called to
         * inflate the rows.
         */
        public Builder(Context context, List<OptionJson> data, VoteSlice voteSlice) {
            voteOptionView = new VoteOptionView(context);
            voteOptionView.optionJsons = data;
            voteOptionView.voteSlice = voteSlice;
        }

        public Builder setListener(CheckedListener checkedListener) {
            voteOptionView.listener = checkedListener;
            return this;
        }

        public VoteOptionView create() {
            voteOptionView.create();
            return voteOptionView;
        }

    }

    private List<OptionJson> optionJsons;
    private VoteSlice voteSlice;
    private CheckedListener listener;

    public VoteOptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }


    public VoteOptionView(Context context) {
        this(context, null);
    }

    public VoteOptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 转发的投票用此方法
     * 只关心是否选择过
     */
    public void createRetweet(List<OptionJson> optionJsons, VoteSlice voteSlice) {
        this.voteSlice = voteSlice;
        this.optionJsons = optionJsons;
        removeAllViews();

        for (OptionJson optionJson : optionJsons) {
            View option = createOptionViewForRetweet(optionJson);
            addView(option);
        }
    }


    private void create() {
        for (OptionJson optionJson : optionJsons) {
            View option = createOptionView(optionJson);
            addView(option);
        }
    }

    /**
     * 转发的投票用此方法
     * 只关心是否选择过
     */
    private View createOptionViewForRetweet(OptionJson optionJson) {
        // Inflated with no parent, so the row root's layout attributes are not applied and addView
        // gives it default LinearLayout params.
        View option_layout = LayoutInflater.from(getContext()).inflate(R.layout.item_vote_option, null);
        TextView vote_option_title = (TextView) option_layout.findViewById(R.id.vote_option_title);
        VoteBar vote_bar = (VoteBar) option_layout.findViewById(R.id.vote_bar);
        TextView bg_vote_bar = (TextView) option_layout.findViewById(R.id.bg_vote_bar);

        // Background bar selected, vote bar empty and percentage hidden; only the checked state
        // shows which option was chosen.
        bg_vote_bar.setSelected(true);
        vote_bar.setWidth(0);

        TextView vote_percent = (TextView) option_layout.findViewById(R.id.vote_percent);
        vote_percent.setVisibility(View.GONE);
        vote_bar.setEnabled(false);
        vote_bar.setChecked(optionJson.liked);
        vote_option_title.setText(optionJson.text);
        return option_layout;
    }

    /**
     * True from a confirmed choice until voteSuccess or voteFailed; meanwhile clicks only deselect
     * the row's flag instead of voting again.
     */
    private boolean mProtectFromCheckedChange = false;

    private View createOptionView(final OptionJson optionJson) {
        View option_layout = LayoutInflater.from(getContext()).inflate(R.layout.item_vote_option, null);
        View root_view = option_layout.findViewById(R.id.root_view);
        ImageView flag_btn_vote = (ImageView) option_layout.findViewById(R.id.btn_vote);
        TextView vote_option_title = (TextView) option_layout.findViewById(R.id.vote_option_title);
        VoteBar vote_bar = (VoteBar) option_layout.findViewById(R.id.vote_bar);
        TextView vote_percent = (TextView) option_layout.findViewById(R.id.vote_percent);

        vote_bar.setEnabled(false);
        vote_bar.setChecked(optionJson.liked);
        vote_option_title.setText(optionJson.text);

        // The flag can be pressed only before voting; on an already voted poll the bars show
        // results at once, with no animation.
        flag_btn_vote.setEnabled(!voteSlice.isVoted);
        flag_btn_vote.setSelected(optionJson.liked);
        if (voteSlice.isVoted) {
            showData(vote_bar, vote_percent, optionJson);
        } else {
            vote_bar.setWidth(0);
        }

        root_view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // With no listener the long press is not consumed.
                return listener != null && listener.onLongClick();
            }
        });

        root_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Three cases: a voted poll passes the click to the listener, a pending vote just
                // deselects this row's flag, and otherwise voting starts, after login for a guest
                // account.
                if (voteSlice.isVoted) {
                    if (listener != null) {
                        listener.onClick();
                    }
                } else if (mProtectFromCheckedChange) {
                    flag_btn_vote.setSelected(false);
                } else {
                    if (AccountManager.getInstance().getAccount().isGuest()) {
                        // The choice is replayed after a successful login, so a guest still
                        // reaches the confirm dialog.
                        LoginActivity.open(getContext(), 2, new LoginSuccessCallback() {
                            @Override
                            public void loginSuccess() {
                                clickOption(flag_btn_vote, optionJson);
                            }
                        });
                    } else {
                        clickOption(flag_btn_vote, optionJson);
                    }
                }
            }
        });
        option_layout.setTag(optionJson.opid);
        return option_layout;
    }

    private void clickOption(final ImageView flag_btn_vote, final OptionJson optionJson) {
        // Nothing changes until the user confirms; cancel leaves the row as it was.
        new BHAlertDialog.Builder(getContext()).setMessage("Are you sure with this option?")
                .setCancel(getResources().getString(R.string.cancel_upper), null)
                .setConfirm("SURE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag is set before the listener call, so a voteSuccess or voteFailed
                        // made inside onChecked still clears it.
                        mProtectFromCheckedChange = true;
                        flag_btn_vote.setSelected(true);
                        if (listener != null) {
                            listener.onChecked(VoteOptionView.this, optionJson);
                        }
                    }
                }).show();
    }

    public void setListener(CheckedListener listener) {
        this.listener = listener;
    }

    /**
     * Counts the vote locally: one more in the poll total and in the option matched by opid, then
     * redraws every row and returns the new total. Example: a total of 8 becomes 9 and the chosen
     * option's 3 likes become 4, showing 44%.
     */
    public int voteSuccess(OptionJson optionJson) {
        voteSlice.isVoted = true;
        voteSlice.voteCount++;

        for (OptionJson options : optionJsons) {
            if (options.opid.equals(optionJson.opid)) {
                options.likes++;
                options.liked = true;
                break;
            }
        }
        showVote();
        mProtectFromCheckedChange = false;
        return voteSlice.voteCount;
    }

    public void voteFailed(OptionJson optionJson) {
        voteSlice.isVoted = false;

        // The row is found by the option's list position, which matches child order; an option not
        // in the list gives -1, getChildAt returns null and no row changes.
        int position = optionJsons.indexOf(optionJson);
        View view = getChildAt(position);
        if (view != null) {
            ImageView button = (ImageView) view.findViewById(R.id.btn_vote);
            button.setSelected(false);
        }
        mProtectFromCheckedChange = false;
    }

    /**
     * Refreshes every row from the updated data; since voteSuccess sets isVoted first, every flag
     * becomes disabled and each bar animates toward its share.
     */
    private void showVote() {
        int childCount = getChildCount();
        for (int c = 0; c < childCount; c++) {
            View view = getChildAt(c);

            // Child c is paired with option c, which relies on rows having been added in list
            // order.
            OptionJson optionJson = optionJsons.get(c);
            View root_view = view.findViewById(R.id.root_view);
            ImageView flag_btn_vote = (ImageView) view.findViewById(R.id.btn_vote);
            VoteBar vote_bar = (VoteBar) view.findViewById(R.id.vote_bar);
            TextView vote_percent = (TextView) view.findViewById(R.id.vote_percent);


            flag_btn_vote.setSelected(optionJson.liked);
            flag_btn_vote.setEnabled(!voteSlice.isVoted);
            vote_bar.setChecked(optionJson.liked);
            float percent;
            try {
                percent = (float) optionJson.likes / voteSlice.voteCount;
            } catch (Exception e) {
                percent = 0;
            }
            int fakeNumber = (int) (percent * 100);
            vote_percent.setText(String.format(Locale.getDefault(), "%d%%", fakeNumber));
            vote_percent.setTextColor(ContextCompat.getColor(getContext(), optionJson.liked ? R.color.FBPT_3 : R.color.CT_1));
            showBarWithAnimator(vote_bar, percent);
        }
    }

}
