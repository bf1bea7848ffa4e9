/*
 * Inflates one item_coin_wallet row per entry of mDataList, all of one row type, and
 * CoinWalletHolder fills each row in bind. Because holders are reused, bind sets every color,
 * visibility and listener it may change on each pass. The text, colors and target screen are
 * chosen per row from the item's fields, and an empty string falls back to a second field.
 */
package com.galmevo.bts.ui.wallet;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevo.bts.R;
import com.galmevo.bts.json.reward.CoinWalletJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.base.HeaderAdapter;
import com.galmevo.bts.utils.BHTimeUtils;

/**
 * One coin's history rows: reason, time, the signed change and, for deposits and withdrawals, their
 * state. A withdrawal row opens its withdrawal detail; another row with a state (a deposit) opens
 * its deposit detail.
 */
public class CoinWalletAdapter extends HeaderAdapter<CoinWalletJson> {

    public CoinWalletAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateAdapterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coin_wallet, parent, false);
        return new CoinWalletHolder(view);
    }

    @Override
    public void onBindAdapterViewHolder(BaseViewHolder holder, int position) {
        // position is used directly as the index into mDataList.
        holder.bind(mDataList.get(position), position);
    }

    @Override
    public int getViewType(int position) {
        // A single row type for every position, so every holder here is a CoinWalletHolder.
        return 0;
    }

    static class CoinWalletHolder extends BaseViewHolder<CoinWalletJson> {
        TextView tv_reason;
        TextView tv_time;
        TextView tv_change;
        TextView tv_status;

        CoinWalletHolder(View itemView) {
            super(itemView);
            tv_reason = itemView.findViewById(R.id.tv_reason);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_change = itemView.findViewById(R.id.tv_change);
            tv_status = itemView.findViewById(R.id.tv_status);
        }

        @Override
        public void bind(final CoinWalletJson item, int position) {
            // A null or empty reason shows memo instead.
            tv_reason.setText(TextUtils.isEmpty(item.reason) ? item.memo : item.reason);
            // ct is in seconds.
            tv_time.setText(BHTimeUtils.getPVTPTimeFormat(item.ct * 1000L));
            // Prefers change_coin_num and falls back to change_coin when it is null or empty. The
            // 1000L above makes the time a long product, so ct = 3000000 gives 3000000000 ms, past
            // int's 2147483647, without overflowing.
            String change = TextUtils.isEmpty(item.change_coin_num) ? item.change_coin : item.change_coin_num;
            tv_change.setText(change);
            // Only a leading minus makes the amount CR; a null or positive amount gets CG. Both
            // branches set a color because the reused holder may still carry the previous row's
            // color.
            if (change != null && change.startsWith("-")) {
                tv_change.setTextColor(itemView.getResources().getColor(R.color.CR));
            } else {
                tv_change.setTextColor(itemView.getResources().getColor(R.color.CG));
            }
            // 状态 -- -10:失败,10:待确认,15:延迟,20:完成; other records have none.
            tv_status.setVisibility(View.VISIBLE);
            // Visibility is reset to VISIBLE just above because the default branch of an earlier
            // row may have hidden this view. Any status outside the four cases, including 0, hides
            // it again.
            switch (item.status) {
                case -10:
                    tv_status.setText(R.string.coin_charge_withdraw_status_fail);
                    tv_status.setTextColor(itemView.getResources().getColor(R.color.CR));
                    break;
                case 10:
                    tv_status.setText(R.string.coin_charge_withdraw_status_pending);
                    tv_status.setTextColor(itemView.getResources().getColor(R.color.FBPT_3));
                    break;
                case 15:
                    tv_status.setText(R.string.coin_charge_withdraw_status_delayed);
                    tv_status.setTextColor(itemView.getResources().getColor(R.color.CR));
                    break;
                case 20:
                    tv_status.setText(R.string.coin_charge_withdraw_status_completed);
                    tv_status.setTextColor(itemView.getResources().getColor(R.color.CT_3));
                    break;
                default:
                    tv_status.setVisibility(View.GONE);
                    break;
            }
            // A new listener is set on every bind, so a reused row never opens the previous item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // withdraw_id wins, so a row with a withdraw_id and a nonzero status opens the
                    // withdrawal detail. Otherwise a nonzero status with a cid, for example status
                    // 20 and a cid, opens the deposit detail. Status 0 or an empty cid makes the
                    // tap do nothing.
                    if (!TextUtils.isEmpty(item.withdraw_id)) {
                        CoinPowerWithdrawDetailActivity.open(itemView.getContext(), item.withdraw_id);
                    } else if (item.status != 0 && !TextUtils.isEmpty(item.cid)) {
                        CoinChargeDetailActivity.open(itemView.getContext(), item.cid);
                    }
                }
            });
        }
    }
}
