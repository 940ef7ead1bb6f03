package com.zenredor.sport.shouhuan;

import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * 手环流程的片段与宿主Activity之间的约定：片段以固定的Uri通知宿主
 * （返回、同意/不同意协议、选择设备类型等）
 */
public class DeviceTypeFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
