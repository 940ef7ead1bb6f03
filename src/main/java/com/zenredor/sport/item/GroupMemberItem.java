/*
 * Shows one row of up to four member head images, each paired with a delete icon, with sizes and
 * gaps scaled to the screen width. The constructor places the four heads left to right in code,
 * then hides every head and every delete icon. Callers reveal a slot by giving it an image URL or
 * a background, and then set its listeners, delete-icon visibility and tags. Slots are addressed
 * by index 0 to 3, which selects ims[i] and dels[i] together; any other index throws
 * ArrayIndexOutOfBoundsException.
 */
package com.zenredor.sport.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.Widget;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.widget.HeadWidget;

/**
 * 群
 * 成员的条目
 */
public class GroupMemberItem extends Widget {

    /**
     * Delete icons for slots 0 to 3, in the same order as ims; filled at the end of init.
     */
    private ImageView[] dels;

    @XML(id = R.id.head_im4)
    private HeadWidget im_head4;
    @XML(id = R.id.head_im3)
    private HeadWidget im_head3;
    @XML(id = R.id.head_im2)
    private HeadWidget im_head2;
    @XML(id = R.id.head_im1)
    private HeadWidget im_head1;
    @XML(id = R.id.del4_im)
    private ImageView im_del4;
    @XML(id = R.id.del3_im)
    private ImageView im_del3;
    @XML(id = R.id.del2_im)
    private ImageView im_del2;
    @XML(id = R.id.del1_im)
    private ImageView im_del1;

    /**
     * Head widgets for slots 0 to 3, left to right; every per-slot setter indexes into this array.
     */
    private HeadWidget[] ims;

    public GroupMemberItem(Context context) {
        super(context, R.layout.item_group_members);
        init();
    }

    private void init() {
        // Each head is a square whose side is 110/640 of the screen width, so a 1080-pixel screen
        // gives 1080*110/640 = 185 pixels after integer division.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                SystemParams.SCREEN_WIDTH * 110 / 640, SystemParams.SCREEN_WIDTH * 110 / 640);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Only the first head gets offsets from the parent (44/640 top, 34/640 left); each later
        // head is placed relative to the one before it.
        params1.topMargin = SystemParams.SCREEN_WIDTH * 44 / 640;
        params1.leftMargin = SystemParams.SCREEN_WIDTH * 34 / 640;
        im_head1.setLayoutParams(params1);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                SystemParams.SCREEN_WIDTH * 110 / 640, SystemParams.SCREEN_WIDTH * 110 / 640);
        // Aligning with the previous head's top and sitting to its right chains the heads into one
        // row with gaps of 44/640 of the screen width, so removing head_im1's rule would move
        // every later head.
        params2.addRule(RelativeLayout.ALIGN_TOP, R.id.head_im1);
        params2.addRule(RelativeLayout.RIGHT_OF, R.id.head_im1);
        params2.leftMargin = SystemParams.SCREEN_WIDTH * 44 / 640;
        im_head2.setLayoutParams(params2);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                SystemParams.SCREEN_WIDTH * 110 / 640, SystemParams.SCREEN_WIDTH * 110 / 640);
        params3.addRule(RelativeLayout.ALIGN_TOP, R.id.head_im2);
        params3.addRule(RelativeLayout.RIGHT_OF, R.id.head_im2);
        params3.leftMargin = SystemParams.SCREEN_WIDTH * 44 / 640;
        im_head3.setLayoutParams(params3);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
                SystemParams.SCREEN_WIDTH * 110 / 640, SystemParams.SCREEN_WIDTH * 110 / 640);
        params4.addRule(RelativeLayout.ALIGN_TOP, R.id.head_im3);
        params4.addRule(RelativeLayout.RIGHT_OF, R.id.head_im3);
        params4.leftMargin = SystemParams.SCREEN_WIDTH * 44 / 640;
        im_head4.setLayoutParams(params4);

        // The arrays are built only after the annotated fields are filled, which happens in the
        // Widget constructor before init runs.
        ims = new HeadWidget[]{im_head1, im_head2, im_head3, im_head4};
        dels = new ImageView[]{im_del1, im_del2, im_del3, im_del4};
        // Every slot starts hidden, so a row with fewer than four members shows only the slots
        // that a setter has made visible.
        for (int i = 0; i < 4; i++) {
            ims[i].setVisibility(GONE);
            dels[i].setVisibility(GONE);
        }
    }

    /**
     * Loads the image from the URL into slot i and makes that head visible; the delete icon stays
     * as it was.
     */
    public void setImSrc(String url, int i) {
        ims[i].setImUrl(url);
        ims[i].setVisibility(VISIBLE);
    }

    /**
     * Shows a fixed background resource in slot i instead of a network image, and also makes the
     * head visible.
     */
    public void setImBack(int id, int i) {
        ims[i].setImBack(id);
        ims[i].setVisibility(VISIBLE);
    }

    public void setImClick(View.OnClickListener click, int i) {
        ims[i].setImClick(click);
    }

    public void setDelClick(View.OnClickListener click, int i) {
        dels[i].setOnClickListener(click);
    }

    /**
     * Delete icons are never made visible by the other setters; only this method changes them
     * after init.
     */
    public void setDelVisibility(int visibility, int i) {
        dels[i].setVisibility(visibility);
    }

    /**
     * Gives the head and the delete icon the same tag, so a shared click listener can tell which
     * slot was tapped from either view.
     */
    public void setTag(int tag, int i) {
        ims[i].setImTag(tag);
        dels[i].setTag(tag);
    }
}
