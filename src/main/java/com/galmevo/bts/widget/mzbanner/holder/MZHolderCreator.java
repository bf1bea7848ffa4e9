package com.galmevo.bts.widget.mzbanner.holder;

/**
 * Makes a new holder; MZBannerView asks for one per page.
 */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
