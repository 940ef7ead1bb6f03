/*
 * Shows one square venue thumbnail with a cover overlay that marks the selected picture and a
 * progress bar that is hidden once the image load ends. The image carries the index tag and the
 * click listener, so a shared listener can tell which thumbnail was tapped. Selection is drawn
 * only through the cover's visibility; no state is kept here.
 */
package com.zenredor.sport.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.frame.widget.Widget;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;

/**
 * 场馆
 * 图片列表的条目
 */
public class PlacePicItem extends Widget {

    @XML(id = R.id.src_im)
    private ImageView im_src;
    @XML(id = R.id.cover_im)
    private ImageView im_cover;
    @XML(id = R.id.bar)
    private ProgressBar bar;

    public PlacePicItem(Context context) {
        super(context, R.layout.item_place_small_pic);
        // Both views are squares 136/640 of the screen width, so the cover exactly overlays the
        // image; a 1080-pixel screen gives 229 pixels.
        im_cover.getLayoutParams().width = SystemParams.SCREEN_WIDTH * 136 / 640;
        im_cover.getLayoutParams().height = SystemParams.SCREEN_WIDTH * 136 / 640;
        im_src.getLayoutParams().width = SystemParams.SCREEN_WIDTH * 136 / 640;
        im_src.getLayoutParams().height = SystemParams.SCREEN_WIDTH * 136 / 640;
    }

    /**
     * Selecting shows the cover over the image; the caller has to deselect other thumbnails
     * itself.
     */
    public void setSel(boolean sel) {
        if (sel) {
            im_cover.setVisibility(VISIBLE);
        } else {
            im_cover.setVisibility(GONE);
        }
    }

    /**
     * The tag is put on im_src because that view also receives the click set in setClick.
     */
    public void setIndex(int index) {
        im_src.setTag(index);
    }

    public void setClick(View.OnClickListener click) {
        im_src.setOnClickListener(click);
    }

    public void setImUrl(String url) {
        // The callback hides the bar when the load ends, and place_small_im is the fallback
        // picture.
        UIImage.setNetImage(context, im_src, url, Const.PATH_IMG, R.drawable.place_small_im, handler, new UIImage.Oper() {
            @Override
            public void oper() {
                bar.setVisibility(GONE);
            }
        });
    }
}
