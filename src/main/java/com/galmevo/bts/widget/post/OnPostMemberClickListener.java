package com.galmevo.bts.widget.post;

/**
 * Told when the option icon of a PostMemberView is tapped.
 */
public interface OnPostMemberClickListener {
    void onOptionClick();
}
