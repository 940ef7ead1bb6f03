/*
 * Hosts the account screens in R.id.container, starting with the registration fragment because
 * there is no separate password login page. Fragments report user actions as Uri strings through
 * onActionListener, and the activity answers by switching, popping or finishing. The registration
 * callbacks (passDdhid) open the ImprovedDataFragment, and the nickname and sport-interest pages
 * send their results back to it through onSaveListener and OnInterestSaveListener.
 * onActivityResult takes a camera photo through CropImageActivity and then puts the result at the
 * front of Bimp.tempSelectBitmap. While improvedDataFragment is held, the back key asks for
 * confirmation instead of navigating.
 */
package com.zenredor.sport.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.chat.bean.ImageItem;
import com.zenredor.sport.home.HomeActivity;
import com.zenredor.sport.home.MainActivity;
import com.zenredor.sport.personalcenter.CropImageActivity;
import com.zenredor.sport.util.Bimp;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class AccountActivity extends BaseActivity implements OnActionListener, YourNicknameFragment.OnSaveListener,SportInterestFragment.OnInterestSaveListener,RegistFragment.DdhidRegist {
    private static final int TAKE_PICTURE = 1;
    /**
     * Set to true only on the regist_success path, just before HomeActivity is started.
     */
    private boolean autoLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);
        new LoginService(this);
        // 没有账号密码登录页，进入即为注册页
        if (savedInstanceState == null) {
            // Only on a fresh start: after recreation the fragment manager restores the fragment
            // already in the container, and adding it again would stack a second registration
            // page.
            getSupportFragmentManager().beginTransaction().add(R.id.container, RegistFragment.newInstance()).commit();
        }
    }

    @Override
    public void onActionListener(Uri uri) {
        if (uri.toString().equals("com.zenredor.sport.back")) {
            // With an empty back stack the activity finishes, and popCurrentFragment is still
            // called in both cases.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                finish();
            }
            popCurrentFragment();
        } else if (uri.toString().equals("com.zenredor.sport.regist")) {
            switchToForgment(RegistFragment.newInstance());
        } else if (uri.toString().equals("com.zenredor.sport.forget")) {
            switchToForgment(ForgetPwdFragment.newInstance());
        } else if (uri.toString().equals("com.zenredor.sport.regist_success")) {
            // The finished page is popped first, and HomeActivity opens only when ddhid is
            // non-empty. This activity is not finished here.
            popCurrentFragment();
            if(!TextUtils.isEmpty(ddhid)){
                autoLogin=true;
                startActivity(new Intent(this, HomeActivity.class));
            }
        } else if(uri.toString().equals("com.zenredor.sport.ImprovedDataFragment")){
            // Nothing to do here
        }else if (uri.toString().equals("com.zenredor.sport.YourNicknameFragment")) {
            switchToForgment(YourNicknameFragment.newInstance());
        } else if (uri.toString().equals("com.zenredor.sport.SportInterestFragment")) {
            switchToForgment(SportInterestFragment.newInstance());
        }
    }

    @Override
    public void onSaveListener(String nickname) {
        // The fragments are copied into a new list, so appending improvedDataFragment does not
        // change the list returned by the fragment manager.
        List<Fragment> mFragments = new ArrayList<Fragment>(getSupportFragmentManager().getFragments());
        // 被替换下去的资料页不在 getFragments() 里，它在 onAttach 时记在 improvedDataFragment
        mFragments.add(improvedDataFragment);
        // Stops at the first ImprovedDataFragment. A null improvedDataFragment fails the
        // instanceof check and is skipped. If no match is found, nothing happens and the nickname
        // page stays on top.
        for (int i = 0; i < mFragments.size(); i++) {
            if (mFragments.get(i) instanceof ImprovedDataFragment) {
                ImprovedDataFragment f = (ImprovedDataFragment) mFragments.get(i);
                // 先立即退回资料页：它的视图重建并恢复旧内容后，再把昵称写进去
                popFragmentImmediately();
                f.setNickname(nickname);
                break;
            }
        }
    }

    @Override
    public void OnInterestSaveListener(String sportInterest, String sportInterestID) {
        List<Fragment> mFragments = new ArrayList<Fragment>(getSupportFragmentManager().getFragments());
        // 被替换下去的资料页不在 getFragments() 里，它在 onAttach 时记在 improvedDataFragment
        mFragments.add(improvedDataFragment);
        for (int i = 0; i < mFragments.size(); i++) {
            if (mFragments.get(i) instanceof ImprovedDataFragment) {
                ImprovedDataFragment f = (ImprovedDataFragment) mFragments.get(i);
                // Unlike onSaveListener, the value is written before the pop, and the
                // non-immediate popCurrentFragment is used.
                f.setSportInterest(sportInterest, sportInterestID);
                popCurrentFragment();
                break;
            }
        }
    }

    /**
     * Pops the registration page, reuses improvedDataFragment or creates it, replaces its
     * arguments and shows it. For example, ddhid 1024 is stored as the string "1024" under
     * "ddhid".
     */
    @Override
    public void passDdhid(int ddhid,String telephone,String password) {
        popCurrentFragment();
        if(improvedDataFragment==null){
          improvedDataFragment =new ImprovedDataFragment();
        }
        Bundle args=new Bundle();
        args.putString("ddhid", String.valueOf(ddhid));
        args.putString("telephone", telephone);
        args.putString("password", password);
        improvedDataFragment.setArguments(args);
        switchToForgment(improvedDataFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The last value is whether data is null, so "data：true" means no Intent came back.
        Logger.e("onActivityResult", "requestCode："+requestCode+"  resultCode："+resultCode+"  data："+(data == null));
        switch (requestCode) {
            case Constant.CAMERA_REQUESTCODE:
                // Runs only when fewer than 9 images are selected and the camera returned
                // RESULT_OK. The decode only checks that Constant.TMPFILE holds a readable image;
                // the bitmap is not passed on, and the crop screen is opened with request code
                // 500.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    Bitmap bitmap = BitmapFactory.decodeFile(Constant.TMPFILE, bitmapOptions);
                    if (bitmap != null) {
                        Intent mIntent = new Intent( getBaseContext(), CropImageActivity.class);
                        mIntent.putExtra("whichOne", "CAMERA");
                        startActivityForResult(mIntent, 500);
                        if (MainActivity.giveFeedbackview != null) {
                            MainActivity.giveFeedbackview.setVisibility(View.VISIBLE);
                        }
                    }

                }
                break;
            case 500:
                // A camera crop that was cancelled with no data adds nothing. Any other result
                // code 500 re-reads Constant.TMPFILE.
                if (Constant.whichOne.equals("CAMERA") && data == null && resultCode == RESULT_CANCELED) {
                    break;
                }
                try {
                    FileInputStream fis = new FileInputStream(Constant.TMPFILE);
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bitmap);
                    takePhoto.setImagePath(Constant.TMPFILE);
                    // Inserted at index 0, so the newest photo comes first. This path does not
                    // check the 9-image limit. A missing file only prints the stack trace and adds
                    // nothing.
                    Bimp.tempSelectBitmap.add(0, takePhoto);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }


    }
    @Override
    public void onBackPressed() {
        // While improvedDataFragment is non-null, back shows a confirmation dialog instead of the
        // default behaviour. "退出" cancels the edit and clears the field, so the next back press
        // falls through to super; "取消" only dismisses the dialog.
        if(improvedDataFragment!=null&&improvedDataFragment instanceof ImprovedDataFragment){
            final ImprovedDataFragment dataFragment=improvedDataFragment;
            AlertDialog.Builder dialog= new AlertDialog.Builder( mContext);
            dialog.setMessage("退出编辑吗？");
            dialog.setIcon(R.drawable.ic_launcher);
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dataFragment.cancelImprovedData();
                    improvedDataFragment=null;
                }
            });
            dialog.create();
           dialog.show();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        improvedDataFragment=null;
        super.onDestroy();
    }

    /**
     * Unlike the three-argument overload, the new fragment is not stored in improvedDataFragment.
     * So onBackPressed's confirmation does not cover it unless that field is already non-null.
     */
    @Override
    public void passDdhid(int ddhid, String telephone, String password,
            boolean isDataPerfected) {
        popCurrentFragment();
        switchToForgment(ImprovedDataFragment.newInstance (ddhid + "", telephone, password,
                isDataPerfected));
    }
}
