/*
 * Lists the DynamicMessageBean rows stored in the local database, newest first, read once when the
 * view is built. Its back button asks the host through mListener for URI_BACK, which FindActivity
 * answers by popping this fragment off the back stack.
 */
package com.zenredor.sport.dynamic;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.easemob.easeui.utils.LiteOrmInstance;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.MessageAdapter;
import com.zenredor.sport.bean.DynamicMessageBean;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.util.Constant;

/**
 * 动态消息：别人对我的动态的评论和赞（推送收到时存下的 DynamicMessageBean），新的在前
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {

	@Override
	protected View inflaterView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_message, null);
	}

	@Override
	protected void findViewById(View view) {
		view.findViewById(R.id.rl_action_back).setOnClickListener(this);
		ListView lv_message = (ListView) view.findViewById(R.id.lv_message);
		// The query result goes straight to MessageAdapter, sorted descending on the "time"
		// column. The list therefore stays fixed while shown, and a newer message appears only
		// when the fragment is built again.
		lv_message.setAdapter(new MessageAdapter(mContext, LiteOrmInstance.getSingleInstance().query(
				new QueryBuilder<DynamicMessageBean>(DynamicMessageBean.class).appendOrderDescBy("time")),
				R.layout.item_message_dynamic));
	}

	/** 返回 */
	@Override
	public void onClick(View v) {
		// Every click reaching this listener is treated as back, because the back button is the
		// only view it is set on.
		mListener.onActionListener(Uri.parse(Constant.URI_BACK));
	}
}
