/*
 * Fills a date header row with the date between dashes and the number of fixtures under it.
 */
package com.galmevo.bts.ui.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.json.fixture.FixtureJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.utils.BHTimeUtils;

public class FixtureTimeHolder extends BaseViewHolder<FixtureJson> {
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_count)
    TextView tv_count;

    public FixtureTimeHolder(View itemView) {
        super(itemView);
    }

    public FixtureTimeHolder(ViewGroup parent, int layout) {
        super(parent, layout);
    }

    @Override
    public void bind(final FixtureJson item, int position) {
        tv_time.setText("- " + BHTimeUtils.getFixtureTimeFormat((long) item.time * 1000) + " -");
        // Only counts above one take the plural: 2 gives "2 Fixtures", while 1 and 0 give "1
        // Fixture" and "0 Fixture".
        if(item.fixCount >1)
            tv_count.setText(item.fixCount+" Fixtures");
        else
            tv_count.setText(item.fixCount+" Fixture");
    }
}
