/*
 * Fills one fixture row: team names, logos, score or kick-off time, round text, a status badge and
 * a bet icon. bind takes the badge colours and text from FixtureUtils by time_status, then chooses
 * score or time display from that text. Because holders are reused for other rows, each branch
 * resets visibility, colour and paint flags.
 */
package com.galmevo.bts.ui.home.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.json.fixture.FixtureJson;
import com.galmevo.bts.ui.MainActivity;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.fixture.FixtureDetailActivity;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.BHTimeUtils;
import com.galmevo.bts.utils.FixtureUtils;
import com.galmevo.bts.widget.WebImageView;

public class FixtureHolder extends BaseViewHolder<FixtureJson> {
    @BindView(R.id.tv_round)
    TextView tv_round;
    @BindView(R.id.iv_bet)
    ImageView iv_bet;
    @BindView(R.id.tv_left_name)
    TextView tv_left_name;
    @BindView(R.id.wiv_left)
    WebImageView wiv_left;
    @BindView(R.id.tv_score)
    TextView tv_score;
    @BindView(R.id.wiv_right)
    WebImageView wiv_right;
    @BindView(R.id.tv_right_name)
    TextView tv_right_name;
    @BindView(R.id.tv_status_info)
    TextView tv_status_info;
    @BindView(R.id.tv_time)
    TextView tv_time;

    private FixtureJson fixtureJson;

    public FixtureHolder(View itemView) {
        super(itemView);
    }

    public FixtureHolder(ViewGroup parent, int layout) {
        super(parent, layout);
    }

    @Override
    public void bind(final FixtureJson item, int position) {
        fixtureJson = item;
        tv_round.setText(item.desc);
        tv_left_name.setText(item.local_team.name);
        // Joins both scores with a dash, so local 2 and visitor 1 show as "2 - 1".
        tv_score.setText(item.local_team_score + " - " + item.visitor_team_score);
        tv_right_name.setText(item.visitor_team.name);
        tv_status_info.setBackgroundColor(Color.parseColor(FixtureUtils.getBgColor(item.time_status)));
        tv_status_info.setTextColor(Color.parseColor(FixtureUtils.getTextColor(item.time_status)));
        String text = FixtureUtils.getText(item.time_status);
        tv_status_info.setText(text);
        // For these four status codes the badge is hidden with INVISIBLE, which keeps its space so
        // the row layout does not shift.
        if (TextUtils.equals("NS", item.time_status)
                || TextUtils.equals("FT", item.time_status)
                || TextUtils.equals("AET", item.time_status)
                || TextUtils.equals("TBA", item.time_status)) {
            tv_status_info.setVisibility(View.INVISIBLE);
        } else {
            tv_status_info.setVisibility(View.VISIBLE);
        }
        // For these two codes the badge text is swapped for the current minute, so 67 shows as
        // "67'".
        if (TextUtils.equals("ET", item.time_status)
                || TextUtils.equals("LIVE", item.time_status)) {
            tv_status_info.setText(item.time_minute + "'");
        }
        // The full date is only shown outside MainActivity; the score branch below can still hide
        // tv_time again.
        if (!(itemView.getContext() instanceof MainActivity)) {
            tv_time.setVisibility(View.VISIBLE);
            // st is cast to long before multiplying into milliseconds, so 1500000000 becomes
            // 1500000000000 without overflowing int.
            tv_time.setText(BHTimeUtils.getFixtureTimeFormat2((long) item.st * 1000));
        }


        // This branch tests the text from FixtureUtils.getText, not the raw time_status. For "POS"
        // the kick-off time replaces the score and is struck through.
        if (TextUtils.equals("POS", text)) {
            tv_score.setText(BHTimeUtils.getHHMMTimeFormat((long) item.st * 1000));
            tv_score.setTextColor(itemView.getResources().getColor(R.color.CT_2));
            tv_score.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tv_time.setVisibility(View.INVISIBLE);
        } else if (TextUtils.equals("NS", text)|| TextUtils.equals("TBA", text)) {
            tv_score.setText(BHTimeUtils.getHHMMTimeFormat((long) item.st * 1000));
            tv_score.setTextColor(itemView.getResources().getColor(R.color.CT_2));
            // setFlags replaces every paint flag, so this resets to anti-alias only and clears
            // strike-through left from a reused holder.
            tv_score.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            tv_time.setVisibility(View.INVISIBLE);
        } else {
            tv_score.setTextColor(itemView.getResources().getColor(R.color.CT_1));
            tv_score.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            tv_time.setVisibility(View.VISIBLE);
        }

        FixtureUtils.setLocalImage(wiv_left, item);
        FixtureUtils.setVisitorImage(wiv_right, item);

        // The bet icon needs a non-empty burl and android_in_review false in the app config.
        if(!TextUtils.isEmpty(item.burl)
                &&!AppInstances.configJson.android_in_review
                ){
            iv_bet.setVisibility(View.VISIBLE);
        }else {
            iv_bet.setVisibility(View.GONE);
        }

        // A tap opens the detail screen for this row's fixture_id.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FixtureDetailActivity.open(itemView.getContext(), item.fixture_id);
            }
        });
    }
}
