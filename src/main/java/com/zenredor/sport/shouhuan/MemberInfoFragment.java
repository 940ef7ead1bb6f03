/*
 * Collects a member's name, sex, phone number, ID number and verification code, checks them, and
 * hands them to the host activity as a Bundle. The host must implement both
 * DeviceTypeFragment.OnFragmentInteractionListener and OnInfoFullListener, because onAttach casts
 * it to each. The back button reports through the first listener and a valid submit through the
 * second. The radio group keeps the sex field current, so submit reads that field instead of
 * querying the group. The code button checks the phone number before handing it to sendSms.
 */
package com.zenredor.sport.shouhuan;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solvavio.cn.util.ToastUtil;
import com.zenredor.sport.R;
import com.zenredor.sport.util.Util;
import com.zenredor.sport.view.CountDownButton;

public class MemberInfoFragment extends Fragment implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the argument Bundle in onCreate; they stay null when the fragment is created
     * without arguments.
     */
    private String mParam1;
    private String mParam2;

    private DeviceTypeFragment.OnFragmentInteractionListener mListener;
    /**
     * Set in onAttach to the host activity and called with the form Bundle once validate passes.
     */
    public OnInfoFullListener mOnFullListener;

    private EditText mMemberName,mMemberTelphone,mMemberCode,mMemberIdNumber;
    private RadioGroup mSex;
    private CountDownButton mBtnCode;
    /**
     * Stays 1 until the radio group reports a change, so a submit without touching the group sends
     * 1.
     */
    private int sex = 1;//1表示男，0表示女
    private TextView mTitle;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MemberInfoFragment.
     */
    public static MemberInfoFragment newInstance(String param1, String param2) {
        MemberInfoFragment fragment = new MemberInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Values passed through setArguments are restored when the framework recreates the
        // fragment, which plain constructor fields would not be.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, so any input must
     * go through newInstance and the arguments.
     */
    public MemberInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_member_info, container, false);
        // Back and submit both route to onClick, which tells them apart by view id.
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        mTitle = (TextView)view.findViewById(R.id.top_title_xt);
        mTitle.setText("会员资料填写");

        mMemberName = (EditText)view.findViewById(R.id.member_realname);
        mSex = (RadioGroup)view.findViewById(R.id.member_sex);
        // From here on each change to the radio group rewrites the sex field.
        mSex.setOnCheckedChangeListener(this);
        mMemberTelphone = (EditText)view.findViewById(R.id.member_tel);
        mMemberIdNumber = (EditText)view.findViewById(R.id.member_id);
        mMemberCode = (EditText)view.findViewById(R.id.code);
        mBtnCode = (CountDownButton)view.findViewById(R.id.btn_get_code);
        mBtnCode.setOnClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Only the failing case acts: a host without the interface gets a RuntimeException before
        // either cast runs.
        if (context instanceof DeviceTypeFragment.OnFragmentInteractionListener) {
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        mListener = (DeviceTypeFragment.OnFragmentInteractionListener)context;
        mOnFullListener = (OnInfoFullListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnInfoFullListener {
        /**
         * Receives the string keys "name", "tel", "code" and "id", plus the int key "sex" (1 or
         * 0).
         */
        public void onInfoFullListener(Bundle resultData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                // The back action goes to the host as a Uri parsed from a fixed string, so the
                // host can tell it apart from other interactions.
                mListener.onFragmentInteraction(Uri.parse("com.zenredor.sport.back"));
                break;
            case R.id.btn_get_code:
                // The phone number is trimmed, and the empty check comes before the format check
                // so that an empty field gets its own message.
                String telphone = mMemberTelphone.getText().toString().trim();
                if (TextUtils.isEmpty(telphone)) {
                    ToastUtil.showMessage(getActivity(), "手机号不能为空");
                } else if (!Util.checkMobileNumber(telphone)) {
                    ToastUtil.showMessage(getActivity(), "手机号格式不正确");
                } else {
                    sendSms(telphone);
                }
                break;
            case R.id.btn_submit:
                String mTel = mMemberTelphone.getText().toString().trim();
                String mCode = mMemberCode.getText().toString().trim();
                String mId = mMemberIdNumber.getText().toString().trim();
                String name = mMemberName.getText().toString().trim();
                // Nothing reaches the listener unless every check in validate passes; a failure
                // leaves only a toast.
                if(validate(name,mTel,mCode,mId)){
                    Bundle bundle = new Bundle();
                    bundle.putString("name",name);
                    bundle.putString("tel",mTel);
                    bundle.putString("code",mCode);
                    bundle.putString("id",mId);
                    bundle.putInt("sex",sex);
                    mOnFullListener.onInfoFullListener(bundle);
                }
                break;
        }
    }

    /**
     * Checks the fields in a fixed order (name, ID, phone empty, phone format, code) and stops at
     * the first failure with one toast. For example, name "Li" with an empty ID shows only the ID
     * message, even if the phone is also invalid. The ID and the code are checked only for
     * emptiness.
     */
    private boolean validate(String name,String telphone,String mCode,String mIdNum){
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showMessage(getActivity(), "姓名不能为空");
            return false;
        }else if(TextUtils.isEmpty(mIdNum)){
            ToastUtil.showMessage(getActivity(), "身份证号码不能为空");
            return false;
        }else if (TextUtils.isEmpty(telphone)) {
            ToastUtil.showMessage(getActivity(), "手机号不能为空");
            return false;
        } else if (!Util.checkMobileNumber(telphone)) {
            ToastUtil.showMessage(getActivity(), "手机号格式不正确");
            return false;
        } else if (TextUtils.isEmpty(mCode)) {
            ToastUtil.showMessage(getActivity(), "验证码不能为空");
            return false;
        }
        return true;
    }

    private void sendSms(String telphone){

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than radio_male sets 0, including -1 when the group is cleared.
        if(checkedId == R.id.radio_male)
            sex = 1;
        else
            sex = 0;
    }
}
