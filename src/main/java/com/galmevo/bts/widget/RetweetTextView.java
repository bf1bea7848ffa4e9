/*
 * Draws a repost chain as one line: the first item's text with no nick, then each later item as
 * "//@nick:text", with picture markers, clickable nicks, clickable markers and web links.
 * setComments takes one of two paths. A single item gets its text plus a trailing marker, is
 * truncated, gains link spans, and gains its image span only when nothing was cut. Several items
 * go through the same offset-recording, truncating and filtering steps used for comment chains,
 * with spans kept in the spanDataList and imgDataList fields, which are cleared on every call.
 */
package com.galmevo.bts.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.galmevo.bts.R;
import com.galmevo.bts.json.ImageJson;
import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.ui.mediabrowse.MediaBrowseActivity;
import com.galmevo.bts.ui.member.MemberDetailActivity;
import com.galmevo.bts.utils.BHPatterns;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.widget.post.LinkMovementClickMethod;
import com.galmevo.bts.widget.post.URLSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class RetweetTextView extends AppCompatTextView {

    /**
     * Marker for a single image; imgStrCount takes the count for two or more, for example
     * "[Picture(2)]".
     */
    private String imgStr = "[Picture]";
    private String imgStrCount = "[Picture(%s)]";

    public RetweetTextView(Context context) {
        super(context);
    }

    public RetweetTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public RetweetTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     *
     * @param list 一层一层叠加的转发内容列表， 该列表首部代表最上层的博文， index = 1 可能是转发的回复
     */
    public void setComments(List<CommentJson> list) {

        //处理0个评论数据异常
        if (list == null || list.isEmpty()) {
            // A null or empty list keeps whatever was shown before.
            return;
        }

        // Both lists are shared fields, so they are reset before any offsets are recorded.
        spanDataList.clear();
        imgDataList.clear();

        setMovementMethod(LinkMovementClickMethod.getInstance());

        // The first item is the top post, so only its text is used, with line breaks removed and
        // no nick or "@".
        String text = list.get(0).text.trim().replace("\n", "").replace("\r", "");

        // The single-item path returns at its end and never uses the span lists.
        if (list.size() == 1) {
            // imgTmp is filled only in the multi-image case; a single image uses imgStr directly.
            String imgTmp = "";
            if (list.get(0).imgs != null && !list.get(0).imgs.isEmpty()) {
                if (list.get(0).imgs.size() > 1) {
                    imgTmp = String.format(imgStrCount, list.get(0).imgs.size());
                    text = text + imgTmp + " ";
                } else {
                    text = text + imgStr + " ";
                }
            }

            // The width is derived from the screen width minus 30dp and this view's horizontal
            // padding.
            int availableWidth = UIUtils.getScreenWidth() - UIUtils.dpToPx(30f) -
                    getPaddingLeft() - getPaddingRight();

            Pair<Boolean, String> booleanStringPair = UIUtils.truncateText(text, getPaint(), availableWidth,
                    TextViewCompat.getMaxLines(this), "...");

            String workingText = text;
            // When truncation happened, the second element of the pair becomes the displayed text.
            if (booleanStringPair.first) {
                workingText = booleanStringPair.second;
            }
            SpannableString spannableString = new SpannableString(workingText);
            Matcher m = BHPatterns.WEB_URL.matcher(workingText);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                URLSpan urlSpan = new URLSpan(workingText.substring(start, end), getContext());
                spannableString.setSpan(urlSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // The image span is placed by counting back from the end of the text, past the
            // trailing space. Example: "hi[Picture] " has length 12, so start = 12 - 9 - 1 = 2 and
            // end = 11, which covers "[Picture]".
            if (list.get(0).imgs != null && !list.get(0).imgs.isEmpty()) {
                if (list.get(0).imgs.size() > 1) {
                    ImageSpan imageSpan = new ImageSpan((ArrayList<ImageJson>) list.get(0).imgs);
                    // The span is added only when nothing was truncated, because after truncation
                    // the marker may no longer sit at the end and the offsets counted from the end
                    // would miss it.
                    if (!booleanStringPair.first)
                        spannableString.setSpan(imageSpan, workingText.length() - imgTmp.length() - 1, workingText.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    ImageSpan imageSpan = new ImageSpan((ArrayList<ImageJson>) list.get(0).imgs);
                    if (!booleanStringPair.first)
                        spannableString.setSpan(imageSpan, workingText.length() - imgStr.length() - 1, workingText.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }


            setText(spannableString);

            // Returning here keeps the multi-item path below from running on a single item.
            return;
        }

        // The first text is passed as the argument of the format_ltr string resource, and every
        // later offset is measured on the formatted result.
        text = getResources().getString(R.string.format_ltr, text);

        // The top post's marker follows its text directly with no trailing space, so its span runs
        // from the marker start to the current end.
        if (list.get(0).imgs != null && !list.get(0).imgs.isEmpty()) {
            String countResult;
            if (list.get(0).imgs.size() > 1)
                countResult = String.format(imgStrCount, list.get(0).imgs.size());
            else
                countResult = imgStr;
            text = text + countResult;
            SpanData imgSpanData = new SpanData();
            imgSpanData.list = (ArrayList<ImageJson>) list.get(0).imgs;
            imgSpanData.start = text.length() - countResult.length();
            imgSpanData.end = text.length();

            imgDataList.add(imgSpanData);
        }

        // Starts at index 1 because index 0 was already written as plain text without a nick.
        for (int i = 1; i < list.size(); i++) {
            text = text + "//";
            SpanData spanData = new SpanData();
            spanData.start = text.length();
            if (TextUtils.isEmpty(list.get(i).user.nick) || TextUtils.isEmpty(list.get(i).user.nick)) {
                // The first item with an empty nick ends the chain; it and everything after it are
                // not shown.
                break;
            }
            String nick = list.get(i).user.nick.trim().replace("\n", "").replace("\r", "");
            // Example: text of length 10 ending in "//" gives start 10, and nick "Bo" gives end 10
            // + 2 + 1 = 13, covering "@Bo".
            spanData.end = text.length() + nick.length() + 1; // 1 是 @
            //拼装评论
            text = text + "@" + nick + ":" + list.get(i).text.trim().replace("\n", "").replace("\r", "");
            spanData.commentJson = list.get(i);
            spanDataList.add(spanData);

            if (list.get(i).imgs != null && !list.get(i).imgs.isEmpty()) {
                String countResult;
                if (list.get(i).imgs.size() > 1)
                    countResult = String.format(imgStrCount, list.get(i).imgs.size());
                else
                    countResult = imgStr;
                SpanData imgSpanData = new SpanData();
                imgSpanData.list = (ArrayList<ImageJson>) list.get(i).imgs;
                // Only the final item's marker gets a trailing space, and its span stops one
                // character short of the text end.
                if (i == list.size() - 1) {
                    text = text + countResult + " ";
                    imgSpanData.start = text.length() - countResult.length() - 1;
                    imgSpanData.end = text.length() - 1;
                } else {
                    text = text + countResult;
                    imgSpanData.start = text.length() - countResult.length();
                    imgSpanData.end = text.length();
                }
                imgDataList.add(imgSpanData);
            }

        }

        int availableWidth = UIUtils.getScreenWidth() - UIUtils.dpToPx(30f) -
                getPaddingLeft() - getPaddingRight();

        // The text is truncated to the view's max lines with "..." appended; the recorded offsets
        // still refer to the full text.
        Pair<Boolean, String> booleanStringPair = UIUtils.truncateText(text, getPaint(), availableWidth,
                TextViewCompat.getMaxLines(this), "...");

        String workingText = text;
        if (booleanStringPair.first) {
            workingText = booleanStringPair.second;
        }
        SpannableString spannableString = new SpannableString(workingText);
        for (SpanData spanData : spanDataList) {
            // A member span is kept only if both its ends lie strictly inside the shown text. An
            // image span below may end exactly at the text length.
            if (spanData.start >= workingText.length() || spanData.end >= workingText.length()) {
                continue;
            }
            MemberSpan memberSpan = new MemberSpan(spanData.commentJson.user.uid);
            spannableString.setSpan(memberSpan, spanData.start, spanData.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        for (int i = 0; i < imgDataList.size(); i++) {
            SpanData imgData = imgDataList.get(i);
            if (imgData.start >= workingText.length() || imgData.end > workingText.length()) {
                continue;
            }
            ImageSpan imageSpan = new ImageSpan(imgData.list);
            spannableString.setSpan(imageSpan, imgData.start, imgData.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Links are found on the displayed text, so they can also overlap nick or marker ranges.
        Matcher m = BHPatterns.WEB_URL.matcher(workingText);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            URLSpan urlSpan = new URLSpan(workingText.substring(start, end), getContext());
            spannableString.setSpan(urlSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        setText(spannableString);
    }

    private List<SpanData> spanDataList = new ArrayList<>();
    /**
     * Character range of one span, plus the comment for a member span or the image list for a
     * picture span.
     */
    private class SpanData {
        int start;
        int end;
        CommentJson commentJson;
        ArrayList<ImageJson> list;
    }

    private List<SpanData> imgDataList = new ArrayList<>();

    /**
     * Tapping a picture marker opens the media browser at the first image of that item.
     */
    private class ImageSpan extends ClickableSpan {
        private ArrayList<ImageJson> list;

        public ImageSpan(ArrayList<ImageJson> list) {
            this.list = list;
        }

        @Override
        public void onClick(View widget) {
            MediaBrowseActivity.open(widget.getContext(), list, 0);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);

            paint.setColor(getResources().getColor(R.color.CC_1));
            paint.setUnderlineText(false);
        }
    }

    /**
     * Tapping a nick opens that user's member page by uid.
     */
    private class MemberSpan extends ClickableSpan {
        private String uid;

        public MemberSpan(String uid) {
            this.uid = uid;
        }

        @Override
        public void onClick(View widget) {
            MemberDetailActivity.open(getContext(), uid);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);

            paint.setColor(getResources().getColor(R.color.CC_1));
            paint.setUnderlineText(false);
        }
    }
}
