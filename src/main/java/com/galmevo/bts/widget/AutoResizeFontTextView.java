/*
 * Auto-resizing text view that takes its typeface from an integer font type in the FontTextView
 * styleable attributes, resolved through TypeFaceInstances.
 */
package com.galmevo.bts.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.galmevo.bts.R;
import com.galmevo.bts.utils.TypeFaceInstances;

public class AutoResizeFontTextView extends AutoResizeTextView
{

    /**
     * Only the constructors that take attributes call initView, so a view created from code keeps
     * the default typeface.
     */
    public AutoResizeFontTextView(Context context)
    {
        super(context);
    }

    public AutoResizeFontTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(attrs);
    }

    public AutoResizeFontTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    private void initView(AttributeSet attrs)
    {
        if (attrs != null)
        {
            TypedArray mTypedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.FontTextView);
            // Reads index 0 of the FontTextView styleable; when the attribute is absent, the type
            // defaults to 0.
            int type = mTypedArray.getInt(0, 0);
            this.setTypeface(TypeFaceInstances.getInstances().getTypeface(type));
            // The TypedArray is recycled only after the typeface has been applied.
            mTypedArray.recycle();
        }
    }
}
