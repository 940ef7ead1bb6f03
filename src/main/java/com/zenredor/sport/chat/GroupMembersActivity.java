/*
 * Shows the members of one chat group as a searchable EaseContactList. The members are fetched
 * through ChatService for the group id passed in the "groupId" intent extra. Each member gets an
 * initial letter and the list is sorted by it before the contact list is initialised, and typing
 * in the search box filters that list. Tapping a member other than the current user returns that
 * member to the caller as the "user" extra with RESULT_OK and finishes the activity.
 */
package com.zenredor.sport.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.widget.EaseContactList;
import com.easemob.easeui.widget.EaseTitleBar;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.bean.GroupMemberInfo;
import com.zenredor.sport.chat.adatpter.GroupChatMemberAdapter;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.framework.OnRequestListenerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class GroupMembersActivity extends BaseActivity {

	protected EaseContactList contactListLayout;
	/** 搜索框 */
	protected EditText query;
	/** 搜索框后面的清除按钮 */
	protected ImageButton clearSearch;
	protected boolean hidden;

	protected Handler handler = new Handler();
	private Map<String, EaseUser> contactsMap;
	protected List<String> blackList;
	protected String toBeProcessUsername;
	protected EaseUser toBeProcessUser;
	private EaseTitleBar titleBar;
	protected FrameLayout contentContainer;
	protected boolean isConflict;
	protected ListView listView;



	private GroupChatMemberAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ease_fragment_contact_list);

		contactListLayout = (EaseContactList) findViewById(R.id.contact_list);
		titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImageResource(R.drawable.icon_back_white);

		listView = contactListLayout.getListView();

		// groupId and mService must be set before getGroupInfos, which uses both to start the
		// member request.
		groupId = getIntent().getStringExtra("groupId");
		mService = new ChatService(this);
		query = (EditText) findViewById(R.id.query);

		getGroupInfos();


		// 搜索框
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		query.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every text change refilters the contact list, and the clear button is shown only
				// while the query is non-empty.
				contactListLayout.filter(s);
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
			}
		});
		clearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with an empty query, which resets the
				// filter and hides this button.
				query.getText().clear();
				hideSoftKeyboard();
			}
		});
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the list still handle the touch, so scrolling keeps working
				// while any open keyboard is hidden.
				hideSoftKeyboard();
				return false;
			}
		});

		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the item from the list view, so positions match the filtered rows shown.
				EaseUser user=(EaseUser) listView.getItemAtPosition(position);
				// The current user, matched by id against ddhid, can't be picked. A toast is shown
				// instead and the screen stays open.
				if (user.getId().equals(ddhid)){
					Toast.makeText(GroupMembersActivity.this, "不能@自己!", Toast.LENGTH_SHORT).show();
				}else{
					// Copies nick_name and id into nick and username before the user is sent back
					// in the result intent.
					user.setNick(user.getNick_name());
					user.setUsername(user.getId());
					Intent intent = new Intent();
					intent.putExtra("user", user);
					setResult(RESULT_OK, intent);
					finish();
				}

			}
		});

		registerForContextMenu(listView);
	}

	private List<EaseUser> contactList = new ArrayList<EaseUser>();
	private ChatService mService;
	private EMGroup group;
	private String groupId;
	private ArrayList<String> members;
	private void getGroupInfos() {
		// The progress dialog is dismissed in both the success and the failure callbacks.
		showProgressDialog();
		mService.getChatGroupMember(ddhid,groupId, new OnRequestListenerImpl() {
			@Override
			public void onRequestSuccess(Object obj) {
				super.onRequestSuccess(obj);
				dissmissProgressDialog();
				GroupMemberInfo info= (GroupMemberInfo) obj;

				// Members are appended to contactList, given letters and sorted by
				// initMembersList, and only then handed to contactListLayout.init, so the list
				// first appears in sorted order.
				contactList.addAll(info.getUser());
				initMembersList(contactList);

				Log.d("groupInfo", obj.toString());
				contactListLayout.init(contactList);

			}

			@Override
			public void onRequestFailed() {
				dissmissProgressDialog();
				super.onRequestFailed();
			}
		});
	}
	/**
	 * Assigns each member its initial letter, then sorts the contactList field, which is the list
	 * getGroupInfos passes in. The letters must be set first because the comparator reads them.
	 */
	protected void initMembersList(List<EaseUser> members) {
		for (int i = 0; i < members.size(); i++) {
			EaseCommonUtils.setUserInitialLetter2(members.get(i));
		}

		Collections.sort(contactList, new Comparator<EaseUser>() {

			@Override
			public int compare(EaseUser lhs, EaseUser rhs) {
				// Members with the same letter are ordered by nick name. Otherwise "#" goes last
				// and other letters compare as strings: "#" against "B" returns 1, placing "#"
				// after "B", while "A" against "C" returns a negative value.
				if (lhs.getInitialLetter().equals(
						rhs.getInitialLetter())) {
					return lhs.getNick_name().compareTo(rhs.getNick_name());
				} else {
					if ("#".equals(lhs.getInitialLetter())) {
						return 1;
					} else if ("#".equals(rhs.getInitialLetter())) {
						return -1;
					}
					return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
				}
			}
		});

	}


}
