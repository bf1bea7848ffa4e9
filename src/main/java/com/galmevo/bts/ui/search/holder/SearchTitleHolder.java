/*
 * Binds a section header row in the search results: it picks a heading text from the item's type
 * and hides the divider line on the first row.
 */
package com.galmevo.bts.ui.search.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.json.search.SearchJson;
import com.galmevo.bts.ui.base.BaseViewHolder;

public class SearchTitleHolder extends BaseViewHolder<SearchJson> {

    public SearchTitleHolder(View itemView) {
        super(itemView);
    }

    public SearchTitleHolder(ViewGroup parent, int layout) {
        super(parent, layout);
    }

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.line)
    View line;

    @Override
    public void bind(SearchJson item, int position) {
        // INVISIBLE rather than GONE keeps the line's space, so the first header has the same
        // height as the others.
        if(position == 0){
            line.setVisibility(View.INVISIBLE);
        }else {
            line.setVisibility(View.VISIBLE);
        }
        // A type with no matching case sets no text, so a recycled row keeps the heading it showed
        // before. Only the 101 case reads a string resource.
        switch (item.type) {
            case R.layout.item_search_title:
                tv_title.setText("Tags");
                break;
            case 101:
                tv_title.setText(itemView.getResources().getString(R.string.users_up));
                break;
            case 103:
                tv_title.setText("Leagues");
                break;
            case 104:
                tv_title.setText("Teams");
                break;
            case 105:
                tv_title.setText("Players");
                break;
            case 106:
                tv_title.setText("Posts");
                break;

        }
    }
}
