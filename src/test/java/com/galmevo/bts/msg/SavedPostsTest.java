/*
 * Checks the saved-posts screen against the ApiServer state. It adds two collection records for
 * u2, then loads the config and the account from that same state. It then opens
 * MyCollectionActivity and checks three things: the order of the list, filtering through the
 * search box, and removal from the long-press menu. Removal must drop the row from the adapter
 * data and also delete the server's collection record. The row helper forces layout so that a view
 * holder exists for a given adapter position.
 */
package com.galmevo.bts.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.AppTest;
import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.json.account.UserAccountJson;
import com.galmevo.bts.json.config.ConfigJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.HeaderAdapter;
import com.galmevo.bts.ui.my.MyCollectionActivity;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.standin.ApiServer;
import com.galmevo.standin.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class SavedPostsTest extends AppTest {

    /**
     * Scrolls to the position, then measures and lays out at a fixed 480x1600 size twice.
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, and then
     * the itemView access would throw.
     */
    private static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        for (int i = 0; i < 2; i++) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 1600);
        }
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void savedPostsListSearchAndUncollect() {
        State st = ApiServer.state();
        // u2 saved two more posts: 1001 last
        for (String pid : new String[]{"1009", "1001"}) {
            JSONObject saved = new JSONObject();
            saved.put("uid", "u2");
            saved.put("pid", pid);
            st.add("collections", saved);
        }
        // Config and account are copied from the server state through a JSON string into the app's
        // own types. This way the activity starts as u2 with the same config the server serves.
        AppInstances.configJson = JSONObject.parseObject(st.config().toJSONString(), ConfigJson.class);
        AccountManager.getInstance().saveToPreference(JSONObject.parseObject(
                st.account(st.user("u2")).toJSONString(), UserAccountJson.class));

        MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView rv = ((BHRefreshLayout) a.findViewById(R.id.refreshlayout)).getRecyclerView();
        @SuppressWarnings("unchecked")
        List<PostJson> data = ((HeaderAdapter<PostJson>) rv.getAdapter()).getData();
        // Three means the two records added above plus whatever u2 already had in the state.
        waitUntil("the saved posts", () -> data.size() == 3);
        assertEquals("1001", data.get(0).pid);

        // search within them
        EditText search = (EditText) row(rv, 0).findViewById(R.id.et_search);
        // Only 1001 matches this word, so the filtered data holds one item. Clearing the text
        // brings all three back.
        search.setText("harbor");
        waitUntil("the search", () -> data.size() == 1);
        assertEquals("1001", data.get(0).pid);
        search.setText("");
        waitUntil("all again", () -> data.size() == 3);

        // uncollect the first from its menu: the row goes, and the server forgets it
        row(rv, 1).performLongClick();
        // The menu opens as the latest dialog. The remove entry is found among its touchable views
        // by an Integer tag of 13. If no view has that tag, remove stays null and the click
        // throws.
        Dialog sheet = ShadowDialog.getLatestDialog();
        View remove = null;
        for (View v : sheet.getWindow().getDecorView().getTouchables()) {
            if (v.getTag() instanceof Integer && (Integer) v.getTag() == 13) {
                remove = v;
            }
        }
        remove.performClick();
        waitUntil("the row removed", () -> data.size() == 2);
        // Adapter position 1 held data index 0, the post 1001. Once it is gone, 1009 moves to the
        // top.
        assertEquals("1009", data.get(0).pid);
        assertNull(st.find("collections", "pid", "1001"));
        // Drains main-looper tasks left over from the removal before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
