package com.galmevo.bts.ui.rich;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmevo.bts.R;
import com.galmevo.bts.json.post.ArticleItemJson;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.widget.WebImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Body editor of the long text post: a vertical run of text paragraphs (EditText) and image blocks.
 * An image goes in at the cursor of the paragraph being edited, splitting it, and a paragraph
 * always follows an image so writing can go on below it. getTale gives the content in order as
 * tales: type 1 text, type 2 image (the image block's own tale, so values written onto it later
 * stay with it).
 */
public class RichTextEditor extends LinearLayout {
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_IMAGE = 2;

    private EditText lastFocusEdit;

    private final OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                lastFocusEdit = (EditText) v;
            }
        }
    };

    /**
     * Delete at the very start of a paragraph removes the image above it, or joins the paragraph
     * to the one above.
     */
    private final OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                EditText edit = (EditText) v;
                if (edit.getSelectionStart() == 0 && edit.getSelectionEnd() == 0) {
                    int index = indexOfChild(edit);
                    if (index > 0) {
                        View prev = getChildAt(index - 1);
                        if (prev instanceof EditText) {
                            mergeInto((EditText) prev, edit);
                        } else {
                            removeImage(prev);
                        }
                        return true;
                    }
                }
            }
            return false;
        }
    };

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        EditText first = addEditAt(0, "");
        first.setHint(R.string.rich_text_hint);
        lastFocusEdit = first;
    }

    /**
     * Replaces the content with the given tales, e.g. from a saved draft. Null or empty leaves one
     * empty paragraph.
     */
    public void fillData(List<ArticleItemJson> tales) {
        removeAllViews();
        lastFocusEdit = null;
        if (tales != null) {
            for (ArticleItemJson tale : tales) {
                if (tale == null) {
                    continue;
                }
                if (tale.type == TYPE_IMAGE) {
                    addImageAt(getChildCount(), tale);
                } else {
                    addEditAt(getChildCount(), tale.text);
                }
            }
        }
        // A paragraph after every image, and at least one paragraph at all.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (!(getChildAt(i) instanceof EditText)
                    && (i == getChildCount() - 1 || !(getChildAt(i + 1) instanceof EditText))) {
                addEditAt(i + 1, "");
            }
        }
        if (getChildCount() == 0) {
            addEditAt(0, "");
        }
        if (getChildAt(0) instanceof EditText && getChildCount() == 1) {
            ((EditText) getChildAt(0)).setHint(R.string.rich_text_hint);
        }
        lastFocusEdit = lastEdit();
    }

    /**
     * Inserts an image tale at the cursor of the paragraph last edited (at the end when none was),
     * or a text tale's text at that cursor.
     */
    public void insertTale(ArticleItemJson tale) {
        EditText edit = lastFocusEdit;
        if (edit == null || indexOfChild(edit) < 0) {
            edit = lastEdit();
        }
        int cursor = edit.getSelectionStart();
        if (cursor < 0 || cursor > edit.length()) {
            cursor = edit.length();
        }
        if (tale.type != TYPE_IMAGE) {
            if (!TextUtils.isEmpty(tale.text)) {
                edit.getText().insert(cursor, tale.text);
            }
            return;
        }
        Editable text = edit.getText();
        String before = text.subSequence(0, cursor).toString();
        String after = text.subSequence(cursor, text.length()).toString();
        int index = indexOfChild(edit);
        EditText next;
        if (before.length() == 0) {
            // At the start of a paragraph the image goes above it, and the paragraph stays below.
            addImageAt(index, tale);
            next = edit;
        } else {
            edit.setText(before);
            addImageAt(index + 1, tale);
            next = addEditAt(index + 2, after);
        }
        edit.setHint(null);
        next.requestFocus();
        next.setSelection(0);
        lastFocusEdit = next;
    }

    /**
     * The content in order. Empty or blank paragraphs are left out.
     */
    public ArrayList<ArticleItemJson> getTale() {
        ArrayList<ArticleItemJson> tales = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                if (text.trim().length() > 0) {
                    ArticleItemJson tale = new ArticleItemJson();
                    tale.type = TYPE_TEXT;
                    tale.text = text;
                    tales.add(tale);
                }
            } else if (child.getTag() instanceof ArticleItemJson) {
                tales.add((ArticleItemJson) child.getTag());
            }
        }
        return tales;
    }

    private EditText lastEdit() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) instanceof EditText) {
                return (EditText) getChildAt(i);
            }
        }
        return addEditAt(getChildCount(), "");
    }

    private EditText addEditAt(int index, String text) {
        EditText edit = new EditText(getContext());
        edit.setBackground(null);
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        edit.setTextColor(getResources().getColor(R.color.CT_1));
        int padding = UIUtils.dpToPx(8);
        edit.setPadding(0, padding, 0, padding);
        edit.setText(text);
        edit.setSelection(edit.length());
        edit.setOnFocusChangeListener(focusListener);
        edit.setOnKeyListener(keyListener);
        addView(edit, index, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return edit;
    }

    private void addImageAt(int index, ArticleItemJson tale) {
        final FrameLayout block = new FrameLayout(getContext());
        // The block carries its tale; getTale hands out this same object.
        block.setTag(tale);

        WebImageView image = new WebImageView(getContext());
        if (tale.w > 0 && tale.h > 0) {
            image.setAspectRatio(tale.w / (float) tale.h);
        } else {
            image.setAspectRatio(4f / 3f);
        }
        if (tale.picInfo != null && !TextUtils.isEmpty(tale.picInfo.path)) {
            image.setImagePath(tale.picInfo.path);
        } else {
            image.setImageURI(tale.url);
        }
        block.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView delete = new ImageView(getContext());
        delete.setImageResource(R.drawable.ic_tag_delete);
        int size = UIUtils.dpToPx(24);
        FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams(size, size);
        deleteParams.gravity = android.view.Gravity.TOP | android.view.Gravity.RIGHT;
        int margin = UIUtils.dpToPx(6);
        deleteParams.setMargins(margin, margin, margin, margin);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeImage(block);
            }
        });
        block.addView(delete, deleteParams);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int vertical = UIUtils.dpToPx(4);
        params.setMargins(0, vertical, 0, vertical);
        addView(block, index, params);
    }

    /**
     * Removes an image block; the paragraphs around it become one.
     */
    private void removeImage(View block) {
        int index = indexOfChild(block);
        if (index < 0) {
            return;
        }
        removeViewAt(index);
        View prev = index > 0 ? getChildAt(index - 1) : null;
        View next = index < getChildCount() ? getChildAt(index) : null;
        if (prev instanceof EditText && next instanceof EditText) {
            mergeInto((EditText) prev, (EditText) next);
        } else if (prev instanceof EditText) {
            focusAt((EditText) prev, ((EditText) prev).length());
        } else if (next instanceof EditText) {
            focusAt((EditText) next, 0);
        }
    }

    /**
     * Appends the text of second to first, removes second and puts the cursor at the join.
     */
    private void mergeInto(EditText first, EditText second) {
        int join = first.length();
        first.append(second.getText());
        removeView(second);
        focusAt(first, join);
    }

    private void focusAt(EditText edit, int cursor) {
        edit.requestFocus();
        edit.setSelection(Math.min(cursor, edit.length()));
        lastFocusEdit = edit;
    }
}
