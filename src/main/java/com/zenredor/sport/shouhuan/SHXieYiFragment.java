package com.zenredor.sport.shouhuan;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenredor.sport.R;

/**
 * 手环绑定协议：同意后宿主连接所选手环，不同意或返回则退回设备列表
 */
public class SHXieYiFragment extends Fragment implements View.OnClickListener {

    private DeviceTypeFragment.OnFragmentInteractionListener mListener;

    public SHXieYiFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shxieyi, container, false);
        ((TextView) view.findViewById(R.id.nav_title)).setText(R.string.title_shouhuan_xieyi);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_agree).setOnClickListener(this);
        view.findViewById(R.id.btn_unagree).setOnClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (context instanceof DeviceTypeFragment.OnFragmentInteractionListener) {
            mListener = (DeviceTypeFragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_agree:
                mListener.onFragmentInteraction(Uri.parse("shouhuan_xieyi_agree"));
                break;
            case R.id.btn_unagree:
            case R.id.btn_cancel:
                mListener.onFragmentInteraction(Uri.parse("shouhuan_xieyi_unagree"));
                break;
        }
    }
}
