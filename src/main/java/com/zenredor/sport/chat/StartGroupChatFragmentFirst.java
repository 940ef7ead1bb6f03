/*
 * First step of creating a group chat. It collects a group name of at most 12 characters, which
 * must be at least 2 characters after trimming, and a description of at most 24 characters, and
 * shows a live character count for each. It also lets the user pick a thumbnail, which is uploaded
 * at once. A thumbnail comes either from the camera-then-crop path in onActivityResult or from
 * Bimp.tempSelectBitmap on resume; both set mImagePath and call uploadGroupImage, which stores the
 * server's relative_url. Tapping next validates the name and hands name, description and
 * relative_url to the hosting activity. Bimp.tempSelectBitmap and Constant.TMPFILE are static
 * state shared with the picker and crop screens.
 */
package com.zenredor.sport.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.framework.OnRequestListenerImpl;
import com.zenredor.sport.personalcenter.CropImageActivity;
import com.zenredor.sport.util.ActionSheetDialogUtil;
import com.zenredor.sport.util.Bimp;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class StartGroupChatFragmentFirst extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.rl_action_back)
    RelativeLayout mBack;//返回按钮
    @Bind(R.id.tv_done)
    TextView mNext;///下一步
    @Bind(R.id.et_input)
    EditText mGroupName;//群组名称
    @Bind(R.id.et_input_discribe)
    EditText mGroupDesc;//群描述
    @Bind(R.id.label_text_num1)
    TextView mTextNum1;
    @Bind(R.id.label_text_num2)
    TextView mTextNum2;
    @Bind(R.id.group_thumb)
    ImageView mGroupThumb;
    /**
     * Hosting activity, set in onAttach; it receives the validated name, the description and the
     * uploaded image path.
     */
    OnEditGroupChangeListener mEditGroupListener;
    /**
     * Local path of the last chosen thumbnail; uploadGroupImage does nothing while it is null or
     * empty.
     */
    private String mImagePath;
    /**
     * Server path of the uploaded thumbnail. It stays empty when no upload has succeeded, and that
     * empty value is still passed on when next is tapped.
     */
    protected String relative_url = "";

    @Override
    protected View inflaterView(LayoutInflater inflater) {
        View mViewInflater = inflater.inflate(R.layout.fragment_editgroupchat_new, null);
        // Fills the @Bind fields through the generated ViewBinder; until this runs, every view
        // field is null.
        ButterKnife.bind(this, mViewInflater);
        return mViewInflater;
    }

    @Override
    protected void findViewById(View view) {
        // Input past 12 characters is dropped, so the counter below never shows more than 12.
        mGroupName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        // Shows a count of zero before any text has been typed.
        mTextNum1.setText(Util.getFormatString(getActivity(), String.valueOf("".toString().length()), R.string.format_edit_num12));
        mGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recounts the whole text after every edit; for example, typing "Run" formats 3
                // into format_edit_num12.
                mTextNum1.setText(Util.getFormatString(getActivity(), String.valueOf(s.toString().length()), R.string.format_edit_num12));
            }
        });

        // Same scheme as the name field, but with a 24-character limit and the format_edit_num24
        // counter.
        mGroupDesc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
        mTextNum2.setText(Util.getFormatString(getActivity(), String.valueOf("".toString().length()), R.string.format_edit_num24));
        mGroupDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mTextNum2.setText(Util.getFormatString(getActivity(), String.valueOf(s.toString().length()), R.string.format_edit_num24));

            }
        });
        mBack.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mGroupThumb.setOnClickListener(this);
        // Clears pictures left in the shared static selection, so a later onResume does not show
        // and upload an image picked on another screen.
        Bimp.tempSelectBitmap.clear();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement OnEditGroupChangeListener.
        mEditGroupListener = (OnEditGroupChangeListener) activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_done:
                String grouptDesc = mGroupDesc.getText().toString().trim();
                // Both values are trimmed first, so a name made only of spaces counts as empty.
                String groupname = mGroupName.getText().toString().trim();

                if (validateData(grouptDesc, groupname)) {
                    // relative_url is still empty here if no thumbnail was chosen or its upload
                    // has not succeeded.
                    mEditGroupListener.onEditListener(groupname, grouptDesc, relative_url);
                }
                break;
            case R.id.rl_action_back:
                mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
                break;
            case R.id.group_thumb:
                // The selection is emptied before the picker sheet opens in mode "4", so onResume
                // sees only what is picked now.
                Bimp.tempSelectBitmap.clear();
                ActionSheetDialogUtil.ActionSheetFragmentDialog(this, mContext, "4");
                break;
        }
    }

    /**
     * Returns true only for a name of at least two characters; otherwise it shows a toast for the
     * reason. For example, "" gives error_empty_group_name, "A" gives error_empty_group_name_error
     * and "AB" passes. The description is not checked, so an empty one passes.
     */
    private boolean validateData(String groupDesc, String groupname) {
        boolean flag = false;
        if (TextUtils.isEmpty(groupname)) {
            DialogUtil.showToast(mContext, R.string.error_empty_group_name);
        } else if (groupname.length() < 2) {
            DialogUtil.showToast(mContext, R.string.error_empty_group_name_error);
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The data part logs true when the Intent is null.
        Logger.e("onActivityResult", "requestCode：" + requestCode + "  resultCode：" + resultCode + "  data：" + (data == null));
        switch (requestCode) {
            case Constant.CAMERA_REQUESTCODE:
                // The camera request decodes Constant.TMPFILE only to confirm a readable image exists
                // before opening the crop screen as request 500.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == Activity.RESULT_OK) {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap bitmap = BitmapFactory.decodeFile(com.zenredor.sport.util.Constant.TMPFILE, options);
                    if (bitmap != null) {
                        Intent mIntent = new Intent(getActivity(), CropImageActivity.class);
                        mIntent.putExtra("whichOne", "CAMERA");
                        // Request code 500 brings the cropped result back to the next case.
                        startActivityForResult(mIntent, 500);
                    }
                }
                break;

            // Crop result: the cropped file path is read from the static Constant.TMPFILE, not
            // from the Intent.
            case 500:


                // A camera crop that was cancelled with no data leaves the thumbnail unchanged.
                if (com.zenredor.sport.util.Constant.whichOne.equals("CAMERA") && data == null && resultCode == Activity.RESULT_CANCELED) {
                    break;
                } else if (TextUtils.isEmpty(com.zenredor.sport.util.Constant.TMPFILE)) {
                    break;
                } else {
                    Glide.with(getActivity().getApplicationContext())
                            .load(com.zenredor.sport.util.Constant.TMPFILE)
                            .placeholder(R.drawable.icon_group_thumb)
                            .error(R.drawable.icon_group_thumb)
                            .into(mGroupThumb);
                    // The path is copied before TMPFILE is reset to empty, so a repeated result
                    // 500 with no new image falls into the empty-path branch and does nothing.
                    mImagePath = com.zenredor.sport.util.Constant.TMPFILE;
                    com.zenredor.sport.util.Constant.TMPFILE = "";
                    uploadGroupImage();
                }
                break;
        }

    }

    /**
     * 上传图片
     */
    private void uploadGroupImage() {
        // The progress dialog shown here is dismissed in the success branch, the JSON-error branch
        // and the failure branch.
        if (!TextUtils.isEmpty(mImagePath)) {
            File photoFile = new File(mImagePath);
            mContext.showProgressDialog();
            ChatService mService = new ChatService(mContext);
            mService.uploadGroupThumb(BaseActivity.ddhid, photoFile, new OnRequestListenerImpl() {

                @Override
                public void onRequestSuccess(Object result) {
                    super.onRequestSuccess(result);
                    try {
                        // The result must be a JSON string with a relative_url key; for example,
                        // {"relative_url":"g/1.jpg"} sets relative_url to "g/1.jpg".
                        JSONObject jObj = new JSONObject((String) result);
                        relative_url = jObj.getString("relative_url");
                        mContext.dissmissProgressDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mContext.dissmissProgressDialog();
                    }
                }

                @Override
                public void onRequestFailed() {
                    mContext.dissmissProgressDialog();
                    super.onRequestFailed();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first entry of the shared selection becomes the thumbnail. The selection is not
        // cleared here, so each resume uploads it again until onClick or findViewById clears it.
        if (Bimp.tempSelectBitmap.size() != 0) {
            // Skips the image while the views are not bound.
            if (mGroupThumb != null) {
                Glide.with(getActivity().getApplicationContext())
                        .load(Bimp.tempSelectBitmap.get(0).getImagePath())
                        .placeholder(R.drawable.icon_group_thumb)
                        .error(R.drawable.icon_group_thumb).into(mGroupThumb);
                mImagePath = Bimp.tempSelectBitmap.get(0).getImagePath();
                uploadGroupImage();
            }
        }
        MobclickAgent.onPageEnd(StartGroupChatFragmentFirst.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageStart(StartGroupChatFragmentFirst.class.getName());
    }

    /**
     * The hosting activity implements this to receive the trimmed name and description and the
     * uploaded image's relative path, which may be empty.
     */
    public interface OnEditGroupChangeListener {
        void onEditListener(String groupName, String groupDesc, String groupImage);
    }
}
