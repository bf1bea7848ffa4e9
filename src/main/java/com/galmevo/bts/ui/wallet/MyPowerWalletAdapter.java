/*
 * Inflates an item_power_wallet row for each entry in mDataList, all of one row type.
 * PowerWalletHolder fills the image, name, count and USD price, and it sets a fresh click listener
 * on each bind so that a reused row follows its current item.
 */
package com.galmevo.bts.ui.wallet;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevo.bts.R;
import com.galmevo.bts.json.airdrop.CoinIntroJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.base.HeaderAdapter;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.widget.WebImageView;

/**
 * The wallet's coins after the first (which MyPowerWalletActivity shows in its header), each row
 * laid out like that header coin and opening the same detail screens.
 */
public class MyPowerWalletAdapter extends HeaderAdapter<CoinIntroJson> {

    public MyPowerWalletAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateAdapterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_power_wallet, parent, false);
        return new PowerWalletHolder(view);
    }

    @Override
    public void onBindAdapterViewHolder(BaseViewHolder holder, int position) {
        // position indexes mDataList directly.
        holder.bind(mDataList.get(position), position);
    }

    @Override
    public int getViewType(int position) {
        // One row type, so every holder is a PowerWalletHolder.
        return 0;
    }

    static class PowerWalletHolder extends BaseViewHolder<CoinIntroJson> {
        WebImageView wiv_cover;
        TextView tv_name;
        TextView tv_count;
        TextView tv_usd;

        PowerWalletHolder(View itemView) {
            super(itemView);
            wiv_cover = itemView.findViewById(R.id.wiv_cover);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_usd = itemView.findViewById(R.id.tv_usd);
        }

        @Override
        public void bind(final CoinIntroJson item, int position) {
            wiv_cover.setImageURI(item.img);
            tv_name.setText(item.cname);
            // coin_num is shown as received, without formatting. Below, dividing by 100.0 keeps
            // the cents: 12345 cents becomes 123.45, where an integer /100 would give 123.
            tv_count.setText(item.coin_num);
            // price_usd_cent is in cents.
            tv_usd.setText(itemView.getResources().getString(R.string.power_usd,
                    BHUtils.getTwoDecimalCommaMoney(item.price_usd_cent / 100.0)));
            // Replaced on every bind and capturing this item, so a recycled row opens the coin it
            // now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same choice as the header coin: only 100030 has the deposit/withdraw detail.
                    if (TextUtils.equals(item.ccode, "100030")) {
                        MyWalletDetailActivity.open(itemView.getContext(), item.ccode);
                    } else {
                        // Any other code opens MyPVTPActivity. This includes a null ccode, because
                        // TextUtils.equals then returns false and null is passed on.
                        MyPVTPActivity.open(itemView.getContext(), item.ccode);
                    }
                }
            });
        }
    }
}
