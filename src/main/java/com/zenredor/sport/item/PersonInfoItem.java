/*
 * Shows a label and value pair of the kind used in personal information screens. The label comes
 * from a custom XML attribute when the view is inflated, and the value is set afterwards through
 * setContent.
 */
package com.zenredor.sport.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.Widget;
import com.zenredor.sport.R;

/**
 * 个人信息的
 * 条目
 */
public class PersonInfoItem extends Widget {

    @XML(id = R.id.name_xt)
    private TextView xt_name;
    @XML(id = R.id.content_xt)
    private TextView xt_content;

    public PersonInfoItem(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Overrides a hook from Widget that receives the attributes declared on this view in XML; it
     * takes the string at index 10 as the label, and a missing attribute gives null.
     */
    @Override
    protected void initCustomAttribute(TypedArray ta) {
        String name = ta.getString(10);
        xt_name.setText(name);
    }

    public void setContent(String content){
        xt_content.setText(content);
    }
}
