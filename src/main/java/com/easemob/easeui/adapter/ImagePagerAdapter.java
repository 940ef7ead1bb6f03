/*
 * Feeds a view pager with one full-size image fragment per image message body, read from a sparse
 * array whose keys are the page positions. getCount returns the array's size, so keys must run
 * from 0 to size minus one. getItem hands the fragment either a local file uri or the secret and
 * remote path.
 */
package com.easemob.easeui.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.easemob.chat.ImageMessageBody;
import com.easemob.easeui.ui.BigImageFragment2;

import java.io.File;

public class ImagePagerAdapter extends FragmentPagerAdapter {


    private SparseArray<ImageMessageBody> mImageMessages;

    public ImagePagerAdapter(FragmentManager fm, SparseArray<ImageMessageBody> mImageMessage) {
        super(fm);
        mImageMessages = mImageMessage;
    }

    @Override
    public Fragment getItem(int position) {
        BigImageFragment2 frag = new BigImageFragment2();
        // Positions map straight to keys, so the array must have no gaps in its keys.
        ImageMessageBody imgBody = mImageMessages.get(position);
        File file = new File(imgBody.getLocalUrl());
        Bundle bundle = new Bundle();
        
        // A local copy wins when the file exists; otherwise the fragment gets the secret and
        // remote url.
        if(file.exists()){
            Uri uri = Uri.fromFile(file);
            // bundle参数
            bundle.putParcelable("uri", uri);
        }else{
            // bundle参数
            bundle.putString("secret", imgBody.getSecret());
            bundle.putString("remotepath", imgBody.getRemoteUrl());
        }
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public int getCount() {
        return mImageMessages.size();
    }

}
