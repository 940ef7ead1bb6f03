/*
 * Shows a nickname text box with done and cancel buttons. inflaterView inflates the layout and
 * binds et_input through ButterKnife, and findViewById sends clicks from tv_done and tv_cancel to
 * onClick. Cancel hands a fixed URI to mListener, which comes from BaseFragment. Done hides the
 * soft keyboard and passes the nickname to the host activity. The nickname must not be empty.
 * onAttach requires the host activity to implement OnSaveListener.
 */
package com.zenredor.sport.account;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.sport.R;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.util.DialogUtil;

public class YourNicknameFragment extends BaseFragment implements
        View.OnClickListener {

    @Bind(R.id.et_input)
    EditText et_input;

    public OnSaveListener mOnSaveListener;

    /**
     * Callback the host activity implements to receive the entered nickname when done is pressed.
     */
    public interface OnSaveListener {
        void onSaveListener(String name);
    }

    public static YourNicknameFragment newInstance() {
        YourNicknameFragment fragment = new YourNicknameFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public YourNicknameFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater) {
        // Passing null as the root inflates the layout without attaching it; the caller places the
        // returned view.
        View view = inflater.inflate(R.layout.fragment_yournickname, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void findViewById(View view) {
        view.findViewById(R.id.tv_done).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mListener is inherited from BaseFragment; clearing it here drops the reference to the
        // detached host.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
                break;
            case R.id.tv_done:
                String nickname = et_input.getText().toString();
                // An empty box shows an error toast and keeps the fragment open. Whitespace-only
                // text is not empty here and is passed on as is.
                if (!TextUtils.isEmpty(nickname)) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the input field's window token before handing the
                    // nickname on.
                    imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
                    mOnSaveListener.onSaveListener(nickname);
                } else {
                    DialogUtil.showToast(mContext , R.string.error_empty_nickname);
                }
                break;
        }

    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the attaching activity does not implement
        // OnSaveListener.
        mOnSaveListener = (OnSaveListener) context;

    }
}
