package com.zenredor.sport.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;

import com.zenredor.sport.R;
import com.zenredor.sport.coach.team.TeamDetailActivity;
import com.zenredor.sport.coach.team.TeamMessageActivity;
import com.zenredor.sport.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Join requests: a user asks to join a team, its captain reads the request and agrees. */
@RunWith(RobolectricTestRunner.class)
public class TeamMessageTest {

	@Test
	public void theCaptainAgreesToAJoinRequest() throws Exception {
		// 李四在自己的手机上申请加入雄鹰篮球队（入队需队长同意）
		TeamDetailActivity team = Teams.team("13800000002", "1");
		Teams.click(team, R.id.btn_exit);
		Teams.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
		assertEquals("申请成功，请等待队长确认", ShadowToast.getTextOfLatestToast());

		// 队长张三打开首页，从消息按钮进入消息页
		MainActivity main = Teams.dashboard("13800000001");
		Teams.click(main, R.id.iv_message);
		TeamMessageActivity messages = Teams.next(main);
		ListView list = (ListView) messages.findViewById(R.id.lv_message);
		assertEquals(1, Teams.rows(list, "李四 申请加入 雄鹰篮球队"));
		View request = list.getAdapter().getView(0, null, list);
		Teams.click(request.findViewById(R.id.btn_agree));

		assertNotNull(TeamMembersTest.member("1", "10002"));
		assertEquals(1, Teams.rows(list, "已同意"));
	}
}
