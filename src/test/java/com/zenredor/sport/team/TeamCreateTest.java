/*
 * Opens the team creation screen the way a user reaches it, from the coach screen's popup menu,
 * after two friends of the signed-in user have been seeded with photos. It then fills the form,
 * picks members and checks the rows the backend stored and the chat group. The creation screen is
 * kept as an ActivityController so a test can run it through pause, stop and destroy once it has
 * finished. Member picking goes through the friends screen and hands its result back with
 * Teams.giveResult, using the intent peeked before Teams.next consumed it. Editing starts from a
 * seeded team's page, opened as its captain.
 */
package com.zenredor.sport.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMGroupManager;
import com.zenredor.sport.R;
import com.zenredor.sport.coach.coach.CoachActivity;
import com.zenredor.sport.coach.team.FriendsActivity;
import com.zenredor.sport.coach.team.SportCategoryFragment;
import com.zenredor.sport.coach.team.TeamCreateActivity;
import com.zenredor.sport.coach.team.TeamDetailActivity;
import com.zenredor.sport.coach.team.TeamEditActivity;
import com.zenredor.sport.coach.team.TeamIntroduceFragment;
import com.zenredor.sport.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** Creating a team from the teams screen's menu, and editing it from its page. */
@RunWith(RobolectricTestRunner.class)
public class TeamCreateTest {

	@Test
	public void aTeamIsCreatedWithItsSportAndDistrictAndGroupChat() throws Exception {
		ActivityController<TeamCreateActivity> creating = createScreen();
		TeamCreateActivity create = creating.get();

		((EditText) create.findViewById(R.id.team_name)).setText("晨光羽毛球队");
		((EditText) create.findViewById(R.id.team_introduce)).setText("每天早上打球");
		// Grid items are clicked on the cell returned by cell rather than on the text view itself.
		Teams.click(cell(create, R.id.grid_team_category, "羽毛球"));
		assertEquals("羽毛球", Teams.text(create.getWindow().getDecorView(), R.id.sport_selected));
		// “其他”打开全部运动，选瑜伽
		Teams.click(cell(create, R.id.grid_team_category, "其他"));
		// Choosing "其他" shows a fragment listing all sports. Its iv_more button confirms the
		// chosen row, after which the selected label reads 瑜伽 instead of 羽毛球.
		View sports = Teams.fragment(create, SportCategoryFragment.class).getView();
		Teams.clickRow((ListView) sports.findViewById(R.id.list_sport_category), "瑜伽");
		Teams.click(sports.findViewById(R.id.iv_more));
		assertEquals("瑜伽", Teams.text(create.getWindow().getDecorView(), R.id.sport_selected));
		Teams.click(cell(create, R.id.city_grid, "朝阳区"));
		Teams.click(create, R.id.team_join_need_none);
		// 邀请两位好友当队员，一起建群聊（聊天在启动时已自动登录）
		pickMembers(create, "李四", "王五");
		Teams.click(create, R.id.btn_create_group_chat);
		Teams.click(create, R.id.btn_team_create);

		assertEquals("创建成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(create.isFinishing());
		// 关掉结束的页面（它清掉选好友的共用状态）
		creating.pause().stop().destroy();
		JSONObject team = Backend.get().store.find("teams", "teamName", "晨光羽毛球队");
		assertNotNull(team);
		assertEquals("10", team.getString("sportType"));
		assertEquals("10103,", team.getString("countryIds"));
		assertEquals("2", team.getString("joinType"));
		assertEquals("每天早上打球", team.getString("introduce"));
		// The group holds the creator, 10001, first, followed by the two invited friends.
		assertEquals(Arrays.asList("10001", "10002", "10003"), EMGroupManager.getInstance().getGroup(team.getString("teamChatId")).getMembers());
	}

	@Test
	public void aMemberUnpickedInThePickerIsNotInvited() throws Exception {
		ActivityController<TeamCreateActivity> creating = createScreen();
		TeamCreateActivity create = creating.get();
		((EditText) create.findViewById(R.id.team_name)).setText("晨光羽毛球队");
		Teams.click(cell(create, R.id.grid_team_category, "羽毛球"));
		Teams.click(cell(create, R.id.city_grid, "朝阳区"));
		// 选李四和王五当队员，再打开选人页去掉王五：只邀请李四
		pickMembers(create, "李四", "王五");
		// The picker reopens with the earlier choice still ticked, so tapping 王五 again removes him
		// and only 李四 is handed back.
		pickMembers(create, "王五");
		Teams.click(create, R.id.btn_team_create);

		assertEquals("创建成功！", ShadowToast.getTextOfLatestToast());
		creating.pause().stop().destroy();
		String teamId = Backend.get().store.find("teams", "teamName", "晨光羽毛球队").getString("teamId");
		List<String> members = new ArrayList<String>();
		for (JSONObject m : Backend.get().store.findAll("team_members", "teamId", teamId)) {
			members.add(m.getString("userId"));
		}
		// The creator, 10001, is stored as a team member too, ahead of the one invitee.
		assertEquals(Arrays.asList("10001", "10002"), members);
	}

	@Test
	public void theTeamPhotoAsksForTheCameraBeforeTakingOne() throws Exception {
		TeamCreateActivity create = createScreen().get();
		// 还没有相机权限：拍照先请求权限，不打开相机
		takePhoto(create);
		assertTrue(Arrays.asList(shadowOf(create).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
		// Some screen must still have been started by the first tap, since its action is read
		// here; only the camera is ruled out.
		assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(create).getNextStartedActivity().getAction());
		// Once the permission is granted on the application, the second tap skips the request and
		// starts the camera for a result.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		takePhoto(create);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(create).getNextStartedActivityForResult().intent.getAction());
	}

	private static void takePhoto(TeamCreateActivity create) {
		Teams.click(create, R.id.team_thumb);
		// The photo source is picked from the latest dialog by its text.
		Teams.click(Teams.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").get(0));
	}

	/** 张三（好友李四和王五，有头像）从球队页的菜单打开建队页。 */
	private static ActivityController<TeamCreateActivity> createScreen() throws Exception {
		String photo = Backend.get().baseUrl() + "/head.png";
		// Both friends get the same head image served by the backend, so both rows in the picker
		// carry a photo URL. 10002 is updated in place, while 10003 is added as a new user row.
		Backend.get().store.find("users", "ddhid", "10002").put("photoUrl", photo);
		Backend.get().store.insert("users", null, new JSONObject().fluentPut("ddhid", "10003").fluentPut("nick_name", "王五").fluentPut("photoUrl", photo));
		TeamMembersTest.befriend("10001", "10002");
		TeamMembersTest.befriend("10001", "10003");
		CoachActivity coach = Teams.coach("13800000001");
		Teams.click(coach, R.id.iv_more);
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Teams.click(menu.findViewById(R.id.tv_createteam));
		// Built directly from the coach screen's started intent instead of through Teams.next, so
		// the controller stays available for pause, stop and destroy.
		ActivityController<TeamCreateActivity> creating = Robolectric.buildActivity(TeamCreateActivity.class,
				shadowOf(coach).getNextStartedActivity()).setup();
		Teams.settle();
		return creating;
	}

	/** Opens the member picker, taps the named friends' rows and hands the choice back. */
	private static void pickMembers(TeamCreateActivity create, String... names) throws Exception {
		// The first cell of the member grid's first row is the one that opens the friends picker.
		Teams.click(((ViewGroup) ((ViewGroup) create.findViewById(R.id.team_label_team_member_grid)).getChildAt(0)).getChildAt(0));
		Intent started = shadowOf(create).peekNextStartedActivity();
		// next consumes the started intent, which is why it was peeked first.
		FriendsActivity friends = Teams.next(create);
		for (String name : names) {
			Teams.clickRow((ListView) friends.findViewById(R.id.list_friends), name);
		}
		// iv_more on the friends screen confirms the ticked rows and sets the result that
		// giveResult passes back.
		Teams.click(friends, R.id.iv_more);
		Teams.giveResult(create, started, friends);
	}

	@Test
	public void theCaptainEditsTheTeam() throws Exception {
		TeamDetailActivity team = Teams.team("13800000001", "1");
		Teams.click(team, R.id.iv_more);
		Intent started = shadowOf(team).peekNextStartedActivity();
		TeamEditActivity edit = Teams.next(team);
		assertEquals("雄鹰篮球队", ((EditText) edit.findViewById(R.id.team_name)).getText().toString());
		((EditText) edit.findViewById(R.id.team_name)).setText("雄鹰篮球俱乐部");
		((EditText) edit.findViewById(R.id.team_introduce)).setText("每周日上午训练");
		Teams.click(edit, R.id.btn_team_create);
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		Teams.giveResult(team, started, edit);

		// Polls until the page shows the new name, which only arrives after the result has been
		// handed back.
		AppTest.waitFor(() -> "雄鹰篮球俱乐部".equals(Teams.text(team.getWindow().getDecorView(), R.id.tv_name)));
		TeamIntroduceFragment introduce = Teams.fragment(team, TeamIntroduceFragment.class);
		assertEquals("每周日上午训练", Teams.text(introduce.getView(), R.id.tv_content));
		JSONObject stored = Backend.get().store.find("teams", "teamId", "1");
		// Fields the edit screen was not asked to change keep their stored values.
		assertEquals("10103,", stored.getString("countryIds"));
		assertEquals("2", stored.getString("sportType"));
	}

	/** The cell of a SuperGridView that shows the text. */
	private static View cell(android.app.Activity a, int grid, String text) {
		View v = Teams.withText(a.findViewById(grid), text).get(0);
		// Climbs from the matched text view until it reaches a view whose parent is a LinearLayout
		// sitting directly inside the grid; that view is treated as the cell.
		while (!(v.getParent() instanceof LinearLayout) || ((View) v.getParent()).getParent() != a.findViewById(grid)) {
			v = (View) v.getParent();
		}
		return v;
	}
}
