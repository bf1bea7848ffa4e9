/*
 * Binds a search result row that shows a see-all label and, when tapped, posts a SearchMoreEvent
 * on the default EventBus carrying the row's type, so a subscriber can expand that section.
 */
package com.galmevo.bts.ui.search.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.json.search.SearchJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.search.SearchMoreEvent;

import org.greenrobot.eventbus.EventBus;

public class SearchMoreHolder extends BaseViewHolder<SearchJson> {

    public SearchMoreHolder(View itemView) {
        super(itemView);
    }

    public SearchMoreHolder(ViewGroup parent, int layout) {
        super(parent, layout);
    }

    @BindView(R.id.tv_more)
    TextView tv_more;

    @Override
    public void bind(SearchJson item, int position) {
        if (item.type == R.layout.item_search_more) {
            tv_more.setText(R.string.msg_see_all);
        } else {
            tv_more.setText(R.string.msg_see_all);
        }
        // The listener is replaced on every bind, so a recycled row posts the type of the item it
        // now holds.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SearchMoreEvent(item.type));
            }
        });
    }
}
