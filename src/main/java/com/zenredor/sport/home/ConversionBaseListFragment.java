/*
 * Shows the chat conversations that have messages, with pinned ones first, and keeps the list in
 * step with the page's lifecycle. onActivityCreated runs initView and then setUpView, which needs
 * the views that initView found. setUpView fills the shared conversationList, hands it to the list
 * widget, and wires up the search box and the connection listener. refresh reloads the same list
 * object whenever the fragment resumes or is shown again. Connection events are relayed through a
 * Handler, so the error bar is toggled on the thread that built the fragment.
 */
package com.zenredor.sport.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.easeui.domain.TopUser;
import com.easemob.easeui.widget.EaseConversationList;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 会话列表的基类：有消息的会话，置顶的在前，其余按最后一条消息的时间排；可搜索，断线时显示提示条
 */
public class ConversionBaseListFragment extends Fragment {
	/**
	 * These are the message codes from the connection listener to the handler; any code other than
	 * MSG_CONNECTED shows the error bar.
	 */
	private static final int MSG_CONNECTED = 1;
	private static final int MSG_DISCONNECTED = 0;

	protected EaseConversationList conversationListView;
	protected FrameLayout errorItemContainer;
	protected EditText query;
	protected ImageButton clearSearch;
	/**
	 * One list instance is shared with the list widget, so it is cleared and refilled in place and
	 * never replaced.
	 */
	protected List<EMConversation> conversationList = new ArrayList<EMConversation>();
	/**
	 * Mirrors onHiddenChanged, so onResume skips the reload while the fragment is hidden.
	 */
	protected boolean hidden;

	/**
	 * Created with the looper of the thread that constructs the fragment, so the error bar is
	 * changed on that thread whatever thread the listener is called on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_CONNECTED) {
				onConnectionConnected();
			} else {
				onConnectionDisconnected();
			}
		}
	};

	private EMConnectionListener connectionListener = new EMConnectionListener() {
		@Override
		public void onConnected() {
			handler.sendEmptyMessage(MSG_CONNECTED);
		}

		@Override
		public void onDisconnected(int error) {
			handler.sendEmptyMessage(MSG_DISCONNECTED);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		setUpView();
	}

	protected void initView() {
		conversationListView = (EaseConversationList) getView().findViewById(R.id.list);
		errorItemContainer = (FrameLayout) getView().findViewById(R.id.fl_error_item);
		query = (EditText) getView().findViewById(R.id.query);
		clearSearch = (ImageButton) getView().findViewById(R.id.search_clear);
	}

	protected void setUpView() {
		conversationList.clear();
		conversationList.addAll(loadConversationList());
		conversationListView.init(conversationList);
		// Registered here and removed only in onDestroy.
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		query.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke filters the list, and the clear button is visible only while
				// there is text.
				conversationListView.filter(s);
				clearSearch.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		clearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with an empty string, which resets the
				// filter and hides this button.
				query.getText().clear();
				hideSoftKeyboard();
			}
		});
	}

	protected void onConnectionConnected() {
		errorItemContainer.setVisibility(View.GONE);
	}

	protected void onConnectionDisconnected() {
		errorItemContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * 重新读取会话并刷新列表
	 */
	public void refresh() {
		// If called before onActivityCreated has found the views, refresh does nothing.
		if (conversationListView == null) {
			return;
		}
		conversationList.clear();
		conversationList.addAll(loadConversationList());
		conversationListView.refresh(conversationList);
	}

	protected List<EMConversation> loadConversationList() {
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (EMConversation conversation : new ArrayList<EMConversation>(
				EMChatManager.getInstance().getAllConversations().values())) {
			// Conversations without messages are left out; the comparator below reads the last
			// message of each one that is kept.
			if (conversation.getAllMessages().size() != 0) {
				list.add(conversation);
			}
		}
		final Map<String, TopUser> tops = SportApplication.getInstance().getTopUserList();
		Collections.sort(list, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation lhs, EMConversation rhs) {
				TopUser lt = tops.get(lhs.getUserName());
				TopUser rt = tops.get(rhs.getUserName());
				// Pinned conversations come first, the most recently pinned first: pins at 500 and
				// 300 sort as 500, then 300, then the unpinned ones. When neither side is pinned,
				// the newer last message wins, so times 900 and 700 put 900 first.
				if (lt != null || rt != null) {
					if (lt == null) {
						// Only rhs is pinned, so lhs goes after it.
						return 1;
					}
					if (rt == null) {
						return -1;
					}
					return lt.getTime() == rt.getTime() ? 0 : (lt.getTime() > rt.getTime() ? -1 : 1);
				}
				long l = lhs.getLastMessage().getMsgTime();
				long r = rhs.getLastMessage().getMsgTime();
				return l == r ? 0 : (l > r ? -1 : 1);
			}
		});
		return list;
	}

	protected void hideSoftKeyboard() {
		// There is nothing to hide when the fragment is detached or no view has focus.
		if (getActivity() != null && getActivity().getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		// Becoming visible reloads the list, so messages that arrived while the fragment was
		// hidden appear.
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in setUpView, so the SDK no longer calls into this fragment.
		EMChatManager.getInstance().removeConnectionListener(connectionListener);
	}
}
