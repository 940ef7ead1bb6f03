/*
 * Shows the images in Bimp.tempSelectBitmap full-screen in a ViewPager, with a "n/total" page
 * label, starting at the page given by the "position" intent extra. onCreate reads the extra,
 * binds the views and the delete button, builds one ImageView per selected image and then jumps to
 * the start page. onPageSelected keeps location in step with the visible page, and the delete
 * confirmation uses location to remove the matching entry from Bimp's shared lists and from the
 * local ImageView list. After a deletion it sends the "data.broadcast.action" broadcast and calls
 * TeamCreateActivity.mInstance.update() if that instance is set, so other screens sharing Bimp's
 * state can refresh. Tapping an image closes the screen.
 */
package com.zenredor.sport.dynamic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.PublishViewPageAdapter;
import com.zenredor.sport.chat.bean.ImageItem;
import com.zenredor.sport.coach.team.TeamCreateActivity;
import com.zenredor.sport.util.Bimp;
import com.zenredor.sport.util.DialogDetailBigImage;

import java.util.ArrayList;
import java.util.List;

public class PublishBigImageActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private PublishViewPageAdapter viewPageAdapter;
    private Intent intent;
    /**
     * Start page index from the intent extra; used only to pick the first page and the first
     * label.
     */
    private int position;
    /**
     * Index of the page currently shown, written only by onPageSelected; the delete handler uses
     * it as the removal index in both Bimp.tempSelectBitmap and imageViewList.
     */
    private int location = 0;
    private ImageView iv_delete;
    private ImageView iv_hot;
    private TextView tv_page;
    /**
     * One ImageView per Bimp.tempSelectBitmap entry, in the same order, so an index into one list
     * addresses the same image in the other.
     */
    private List<ImageView> imageViewList ;
    private DialogDetailBigImage mDialog;

    private List<ImageItem> mTeamCharacterImages = new ArrayList<ImageItem>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailbigimage);
        intent = getIntent();
        // Defaults to 0, the first image, when the extra is absent.
        position = intent.getIntExtra("position",0);
        // Must run before initViewPager, which writes to tv_page and viewPager.
        findViewById();
        initViewPager();
        // The page is set after initViewPager has attached the adapter, so the index refers to an
        // existing page.
        viewPager.setCurrentItem(position);
    }

    /**
     * Binds the pager, page label and delete button, makes the delete button visible, and wires it
     * to a confirmation dialog whose negative button only dismisses and whose positive button
     * deletes the current image.
     */
    private void findViewById() {

        viewPager = (ViewPager) findViewById(R.id.pager);
        tv_page = (TextView) findViewById(R.id.tv_page);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_delete.setVisibility(View.VISIBLE);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setMessage("\u786e\u5b9a\u5220\u9664\u5417\uff1f");
                dialog.setIcon(R.drawable.ic_launcher);
                dialog.setNegativeButton("\u53d6\u6d88",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog.setPositiveButton("\u5220\u9664",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                               // With a single image left, deleting it empties the whole
                               // selection, resets Bimp.max to 0, notifies listeners and closes
                               // the screen, because no page would remain.
                               if (Bimp.tempSelectBitmap.size() == 1) {
                                    Bimp.tempSelectBitmap.clear();
                                    Bimp.max = 0;
                                    Intent intent = new Intent("data.broadcast.action");
                                    sendBroadcast(intent);
                                    finish();
                                } else {
                                    // The id is read from the entry at location before that entry
                                    // is removed, so teamCharacterSelectBitmap is cleaned up
                                    // first.
                                    Bimp.teamCharacterSelectBitmap.remove(Bimp.tempSelectBitmap.get(location).getImageId());
                                    Bimp.tempSelectBitmap.remove(location);
                                    // Bimp.max is lowered by one to match the shorter selection.
                                    Bimp.max--;
                                    viewPager.removeAllViews();
                                    imageViewList.remove(location);
                                    // The adapter gets the shortened list and redraws; for
                                    // example, deleting index 1 of 3 images leaves 2 pages and the
                                    // label reads "2/2".
                                    viewPageAdapter.setListViews(imageViewList);
                                    viewPageAdapter.notifyDataSetChanged();
                                    Intent intent = new Intent("data.broadcast.action");
                                    sendBroadcast(intent);
                                    // Once one image remains, the label is hidden, the same rule
                                    // initViewPager applies.
                                    if (Bimp.tempSelectBitmap.size()==1){
                                       tv_page.setVisibility(View.GONE);
                                    }else {
                                    tv_page.setText((location + 1) + "/"
                                                + Bimp.tempSelectBitmap.size());
                                    }
                                    // Static reference; the update call is skipped when no
                                    // TeamCreateActivity instance is registered.
                                    if (TeamCreateActivity.mInstance != null) {
                                        TeamCreateActivity.mInstance.update();
                                    }
                                }
                            }
                        });
                dialog.create();
                dialog.show();
            }
        });
    }

    public void initViewPager() {
        // A single image hides the label; otherwise it is 1-based, e.g. position 2 of 5 images
        // shows "3/5".
        if (Bimp.tempSelectBitmap.size()==1){
            tv_page.setVisibility(View.GONE);
        }else {
            tv_page.setText((position + 1) + "/"
                    + Bimp.tempSelectBitmap.size());}
        if (Bimp.tempSelectBitmap != null) {
            imageViewList = new ArrayList<>();
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++){
                // Each page gets a black background and this activity as its click listener, so
                // tapping any image calls onClick and closes the screen.
                iv_hot = new ImageView(mContext);
                imageViewList.add(iv_hot);
                iv_hot.setBackgroundColor(Color.BLACK);
                iv_hot.setOnClickListener(this);
                iv_hot.setImageBitmap(Bimp.tempSelectBitmap.get(i).getBitmap());
            }
            viewPageAdapter = new PublishViewPageAdapter(mContext,imageViewList);
            viewPager.setAdapter(viewPageAdapter);
            // Registering this listener is what keeps the label and location updated while the
            // user swipes.
            viewPager.setOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // The pager index is 0-based and the label is 1-based; page 0 of 4 shows "1/4".
        tv_page.setText((position + 1) + "/"
                + Bimp.tempSelectBitmap.size());
        location = position;
    }

    @Override
    public void onClick(View v) {
        // Reached by tapping any image page.
        finish();
    }
}
