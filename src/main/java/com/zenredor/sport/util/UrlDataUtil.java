/*
 * Holds the HTTP endpoint addresses the app calls, each built as one string by appending a fixed
 * path to a single base address. The base comes from the JVM system property sport.server and
 * falls back to a built-in default when the property is absent. Every other field is computed from
 * that base once, when the class is first initialized, in the order the fields appear in the
 * source. Nothing here sends requests or changes a field later; callers simply read the static
 * strings. Because all the strings are fixed at initialization, the property has to be set before
 * anything first touches this class.
 */
package com.zenredor.sport.util;

/**
 * There are no instances, methods or mutable collections, only static strings that all derive from
 * serverPath_base. Java runs static initializers top to bottom, so serverPath_base must stay the
 * first field. A plain-name reference to a field declared further down would not compile. A
 * qualified reference such as UrlDataUtil.serverPath_base in an earlier initializer would read
 * null and yield strings like "null/login/login.do". Most fields are not final, yet assigning a
 * new value to serverPath_base at run time does not rebuild them, because each already holds its
 * finished string. A value given through sport.server is used exactly as supplied, with no
 * trimming or checking.
 */
public class UrlDataUtil {

	// 服务接口
	public static String serverPath_base = System.getProperty("sport.server", "http://api.server.example");
	// 获取验证码接口
	public static String sendCode4Reg_path = serverPath_base+"/login/sendCode4Reg.do";
	
	// 验证接口
	public static String sendCode4User_path = serverPath_base+"/login/sendCode4User.do";
	public static String checkCode4Reg_path = serverPath_base+"/login/checkCode4Reg.do";
	//保存头像昵称等数据
	public static String saveUserInfo_path = serverPath_base + "/login/saveUserInfo.do";
	//获取兴趣分类
	public static String InterestList_path = serverPath_base + "/interest/getInterestList.do";
	//获取队内兴趣分类
	public static String InterestList_team_path = serverPath_base + "/interest/getTeamInterestList.do";
	//登录
	public static String login_path = serverPath_base+"/login/login.do";
	//退出登录
	public static String logout_path = serverPath_base+"/login/logout.do";
	//忘记密码接口
	public static String updatePass_path = serverPath_base+"/login/updatePass.do";
	// 修改密码接口
	public static String changePass_path = serverPath_base+"/login/changePass.do";
	// 上传头像
	public static String uploadHeadPic_path = serverPath_base+"/login/uploadHeadPic.do";
	
	
	//动态列表
	public static String dynamicListPath = serverPath_base+"/dyq/findDyqBodys";
	//动态列表 详情
	public static String dynamicListItemDetailPath = serverPath_base+"/dyq/findDyqBodyByDyqId";
	//（动态用户）个人信息 （进入个人信息动态使用）
	public static String dynamicUserInfoDetailPath = serverPath_base+"/dyq/findDyqBodyByddhId";
	//个人详情（另一个接口）
	public static String findUserById_path = serverPath_base + "/dyq/findUserById";
	//个人动态发表
	public static String dynamicPublishPath = serverPath_base+"/dyq/saveDyqBody";
	//个人动态删除
	public static String dynamicDeletePath = serverPath_base+"/dyq/deleteDyqBody";
	//个人动态其他人动态删除
	public static String dynamicDeleteCommentPath = serverPath_base+"/dyq/deleteDyqCommon";
	//个人动态按钮 请求权限
	public static String dynamicFindInterestByDdhidPath = serverPath_base+"/dyq/findInterestByddh";
	//动态提醒 个人信息界面
	public static String dynamicFindPushMessagePath = serverPath_base+"/dyq/findPushMessage";
	//动态点赞
	public static String dynamicZanPath = serverPath_base+"/dyq/saveDyqDz";
	//评论/回复评论
	public static String saveDyqCommon_path = serverPath_base + "/dyq/saveDyqCommon";


	//好友列表 
	public static String get_friend_list = serverPath_base+"/userFriend/getFriendList.do";
	//根据ID获取好友信息
	public static String get_friend_info_by_ddhid = serverPath_base+"/userFriend/getDDHInfoById.do";
	//黑名单列表 
	public static String get_friend_black_list = serverPath_base+"/userFriend/getBlackListInfo.do";
	//好友加入/移除 黑名单
	public static String get_black_list_add_remove = serverPath_base+"/userFriend/saveBlackInfo.do";
	//用户信息列表
	public static String get_new_friend_list = serverPath_base+"/ddh/getSimleInfoByIds.do";
	
	//根据新的朋友列表信息  添加好友 并返回好友列表
	public static String request_add_friend_agree = serverPath_base+"/userFriend/addFriend.do";
	//删除好友
	public static String request_delete_friend = serverPath_base+"/userFriend/deleteFriend.do";
	//修改好友信息
	public static String request_update_friend_infos = serverPath_base+"/userFriend/updateFriendRemark.do";
	//获取好友分组人员
	public static String request_get_friends_by_groups = serverPath_base+"/friendGroup/getListByFriendId.do";
	//修改好友 分组
	public static String request_update_friend_gruop = serverPath_base	+ "/userFriend/updateFriendGroup.do";
	//新增分组
	public static String request_add_groups = serverPath_base+"/friendGroup/addFriendGroup.do";
	//点击群聊 当前所有群
	public static String request_start_group_chat = serverPath_base+"/groupChat/addGroupChat.do";
	//点击 查看群资料 返回群资料信息
	public static String request_group_infos = serverPath_base+"/groupChat/getGropChatInfo.do";
	//添加参与人/群主移除人员
	public static String request_add_reove_group_members = serverPath_base+"/groupChat/changeGroupMember.do";
	//参与人退群
	public static String request_exit_group_chat = 		serverPath_base+"/groupChat/quitGroup.do";
	//群主解散
	public static String request_dissolve =serverPath_base+"/groupChat/dissolveGroup.do?" ;
	//修改群名
	public static String request_modify_group_name = serverPath_base+"/groupChat/changeGroupName.do?";
	//修改群备注
	public static String request_modify_group_remark = serverPath_base+"/groupChat/changeGroupRemark.do?";
	//返回我的群聊
	public static String request_my_groups = serverPath_base+"/groupChat/getGroupListById.do?";
	//群聊发起--当前所有群
	public static String request_start_group_chat_photo = serverPath_base+"/groupChat/addGroupChatWithPhoto.do?";
	//修改群头像
	public static String request_update_group_photo = serverPath_base+"/groupChat/updateGroupPhoto.do?";
	//修改 分组名称
	public static String request_change_group_name =serverPath_base+"/friendGroup/changeGroupName.do?" ;
	//删除分组
	public static String request_delete_group = serverPath_base+"/friendGroup/delFriendGroup.do?";
	//修改个人头像URL
	public static String request_modify_user_thumb = serverPath_base+"/ddh/changeUserPhote.do?";
	//条件搜索附近好友
	public static String search_friend_by_condition=serverPath_base+"/userFriend/searchDdhByM.do";
	//地区搜索
	public static String search_friend_by_area=serverPath_base+"/userFriend/searchDDHByArea.do";
	//搜索附近好友
	public static String search_friend_by_near=serverPath_base+"/userFriend/searchDDHNearBy.do";
	
	//获取全国以及根据省ID 查询城市信息
	public static String findAreaInfos_path=serverPath_base + "/login/findAreaInfos.do";
	//更新用户经纬度
	public static String updateUserLocatioin=serverPath_base+"/login/updateUserInfoJWD.do";
	
	//检查更新
	public static String checkUpdate_path = serverPath_base+"/system/checkUpdate.do";

	//设置爱好 保存请求
	public static String changeUserInterest_path=serverPath_base+"/ddh/changeUserInterest.do";
	
	//删除 图片
	public static String delUserPhoto_path=serverPath_base+"/ddh/delUserPhoto.do";
	//修改 头像
	public static String changeUserPhoto_path = serverPath_base+"/ddh/changeUserPhoto.do";

	
	//省市区
	public static String changeUserArea_path = serverPath_base+"/ddh/changeUserArea.do";
	//性别
	public static String changeUserSex_path=serverPath_base+"/ddh/changeUserSex.do";
	//日期
	public static String changeUserBirthday_path=serverPath_base+"/ddh/changeUserBirthday.do";
	//昵称
	public static String changeUserNickName_path=serverPath_base+"/ddh/changeUserNickName.do";
	//个性签名
	public static String changeUserSign_path=serverPath_base+"/ddh/changeUserSign.do";
	//意见反馈
	public static String saveFeedback_path=serverPath_base+"/ddh/saveFeedback.do";
	//获取频道分类
		public static String getChannelList_path = serverPath_base+"/appNews/getChannelList.do";
		//通用--- 获取新闻简报
		public static String getNewsList_path = serverPath_base+"/appNews/getNewsList.do";
		//获取信息中心列表
		public static String getNewsListIsBroadcasting_path =serverPath_base+"/appNews/getNewsListIsBroadcasting.do";
		//获取天气
		public static String findWeatherForecast_path = serverPath_base+"/ddh/findWeatherForecast.do";
		//违规举报
		public static String reportFriendlyMessage_path = serverPath_base+"/reportChat/reportFriendlyMessage.do";
		//引荐服务 返回项目分类
		public static String sportCategory_path = serverPath_base+"/venue/findAllSport.do?";
		//引荐服务 选择场馆 并返回场馆信息
		public static String venueList_path = serverPath_base+"/venue/findAllVenue.do?";
		//引荐服务 选择场地 并返回场馆信息
		public static String placeSelect_path = serverPath_base+"/venue/getBookInfo.do?";
		//引荐服务 返回我的收藏
		public static String myCollection_path = serverPath_base+"/user/findAllMyConllect.do?";
		//引荐服务 增加收藏
		public static String addCollection_path =serverPath_base+"/user/saveConllect.do?";
		//引荐服务 移除收藏
		public static String cancelCollectionByUnConllect_path =serverPath_base+"/user/cancelConllectByUnConllectPage.do?";
		//引荐服务 移除收藏
		public static String cancelCollectionByConllect_path =serverPath_base+"/user/cancelConllectByConllectPage.do?";

		//引荐服务 场馆---时间段列表
		public static String venueDate_path = serverPath_base+"/venue/findObjVenue.do?";
		//引荐服务 --- 获取城市列表
		public static String venueCity_path = serverPath_base+"/system/getProvinceList.do?";
		//引荐服务 --- 获取商品列表   name cityid
		public static String venueProduct_path = serverPath_base+"/product/findObjProduct.do?";
		//获取验证码（引荐模块）
		public static String  sendCode_path = serverPath_base+"/user/sendCode.do?";
		//话费充值 ， 创建订单
		public static String commitOrder_path = serverPath_base+"/userorder/createUserOrder.do?";
		//选择 支付方式
		public static String payMode_path = serverPath_base+"/pay/updatePayType.do?";
		//会员卡充值
		public static String vipPay_path = serverPath_base+"/pay/cardPay.do?";
		//订单列表
		public static String userOrder_path = serverPath_base+"/userorder/findAllUserOrder.do?";
		//订单详情
		public static String orderDetail_path = serverPath_base+"/userorder/getUserOrderInfo.do?";
		//支付订单打开 --- userOrderPayCallBack
		public static String openOrder_path = serverPath_base+"/userorder/getUserOrderInfo.do?";
		//会员中心分享
		public static String share_path = serverPath_base+"/user/user_share.do?";
		
//*********************************************************************************************************
		
		//快捷支付（查询历史绑定卡信息）
		public static String findLastBindCard_path = serverPath_base + "/rbpay/findLastBindCardInfos.do?";
		//快捷支付（查询当前号码的所有绑定卡）
		public static String findCardInfos_path = serverPath_base +"/rbpay/findCardInfos.do?";
		//快捷支付（储蓄卡支付）
		public static String payDebit_path = serverPath_base + "/rbpay/pay_debit.do?";
		//快捷支付（信用卡支付）
		public static String payCredit_path = serverPath_base + "/rbpay/pay_credit.do?";
		//快捷支付（复杂快捷支付）
		public static String paySubmit_path = serverPath_base + "/rbpay/pay_submit.do?";
		//快捷支付（查询我的绑定卡信息）
		public static String myCardInfos_path = serverPath_base + "/rbpay/myCardInfos.do?";
		//快捷支付（解除绑定卡）
		public static String cancelBindCard_path = serverPath_base + "/rbpay/cancel_bindCard.do?";
		//快捷支付（绑定卡并支付）
		public static String payBindCard_path = serverPath_base + "/rbpay/pay_bindCard.do?";
		//【易联通】绑定卡查询并获取短信验证码
		public static String findAllBindCardInfos_path = serverPath_base + "/rbpay/findAllBindCardInfos.do?";
		//【易联通】重新获取短信验证码
		public static String findSMS_path = serverPath_base + "/rbpay/findSMS.do?";
		
		//活动报名
		public static String activitySingUp_path = serverPath_base + "/api.do";
		
//***********************************************聊天模块*****************************************************		
		//举报人员信息
		public static String report_personal_infos = serverPath_base+"/reportChat/reportPersonalInfor.do";
		//举报群信息
		public static String report_group_infos = serverPath_base+"/reportChat/reportGroupInfor.do";
		//举报私聊记录
		public static String report_personal_message = serverPath_base+"/reportChat/reportPersonalMessage.do";
		//举报群聊记录
		public static String report_group_message = serverPath_base+"/reportChat/reportGroupMessage.do";
		//举报聊天记录
		public static String report_friendly_message = serverPath_base+"/reportChat/reportFriendlyMessage.do";
		//获取当前公众号数据信息，有 加关注 不关注状态
		public static String get_public_account_message = serverPath_base+"/publicAccount/getPAMsgInfo.do";
		//获取 公众号基本信息
		public static String get_public_account_info = serverPath_base+"/publicAccount/getPAInfo.do";
		//是否关注公众号 
		public static String public_account_attention = serverPath_base+"/publicAccount/isConcern.do";
		//获取关注列表
		public static String public_account_list = serverPath_base+"/publicAccount/getGzPAList.do";
		
//******************************************************场馆快捷定座*******************************************************	
		//场馆服务人员朋友信息接口
		public static String findVenueCustomServiceInfos_path = serverPath_base+"/venue/findVenueCustomServiceInfos.do";
		//用户聊天记录
		public static String insertBVenueFriend_path = serverPath_base+"/venueMobileManage/insertBVenueFriend";
		//搜索公众号
		public static String public_account_search = serverPath_base+"/publicAccount/searchGzPAList.do";
		
		//查询用户状态：是否冻结，注销
		public static String find_user_account_is_stop =  serverPath_base+"/ddh/findUserIsStop.do";
//****************************************************运动组队*****************************************************************
		
		//申请加入组队
		public static String applyToJoinTeam_path = serverPath_base+"/team/applyToJoinTeam.do";
		//返回用户感兴趣领域,组织队用
		public static String getTeamInterestList_path = serverPath_base+"/interest/getTeamInterestList.do";
		//返回各种筛选条件下组队列表
		public static String getTeamList_path = serverPath_base+"/team/getTeamList.do";
		//获取版本信息
		public static String getVersion = serverPath_base+"/system/checkUpdate.do";
		//获取队伍信息
		public static String teamBasicInfo_path = serverPath_base+"/team/teamBasicInfo";
		//获取队伍举报信息
		public static String getTeamReportList_path = serverPath_base + "/team/getTeamReportList.do";
		//删除举报
		public static String delReport_path = serverPath_base+"/team/delReport.do";
		//添加举报信息
		public static String addReport_path = serverPath_base+"/team/addReport.do";
		//获取用户创建及加入的队伍
		public static String getMyTeamList_path = serverPath_base+"/team/getMyTeamList.do";
		
		//获取当前月账户余额
		public static String getBalance_path = serverPath_base+"/team/getBalance.do";
		//添加公告
		public static String addNotice_path = serverPath_base+"/team/addNotice.do";
		//获取公告列表
		public static String getNoticeList_path = serverPath_base+"/team/getNoticeList.do";
		//获取个人收支明细
		public static String getPersonalDetailCost_path = serverPath_base+"/team/getPersonalDetailCost.do";
		//获取队伍收支明细
		public static String getTeamDetailCost_path = serverPath_base+"/team/getTeamDetailCost.do";
		//获取队员列表
		public static String findTeamMembers_path = serverPath_base+"/team/findTeamMembers";
		//队领变更
		public static String updateTeamMemberRole_path = serverPath_base+"/team/updateTeamMemberRole";
		//队长退出队伍
		public static String quitTeamByCaptian_path = serverPath_base+"/team/quitTeamByCaptian";
		//获取费用种类列表
		public static String getCostCategory_path = serverPath_base+"/team/getCostCategory.do";
		//获取队员
		public static String getTeamMember_path = serverPath_base+"/team/getTeamMember";
		//记录费用收支
		public static String createDetailCost_path = serverPath_base+"/team/createDetailCost.do";
		//删除费用种类
		public static String delCostCategory_path = serverPath_base+"/team/delCostCategory.do";
		//添加费用种类
		public static String createCostCategory_path = serverPath_base+"/team/createCostCategory.do";
		
		//获取队动态
		public static String findTeamMoments_path = serverPath_base+"/team/findTeamMoments";
		//更新队动态状态
		public static String updateTeamMomentState_path = serverPath_base+"/team/updateTeamMomentState";
		//添加队动态
		public static String createTeamMoment_path = serverPath_base+"/team/createTeamMoment";
		//上传队动态图片
		public static String createTeamPicture_path = serverPath_base+"/team/uploadTeamMomentPic";
		//上传队伍logo
		public static String createTeamThumb_path = serverPath_base+"/team/uploadTeamHeadPic.do";
		//创建队伍
		public static String createTeampath = serverPath_base+"/team/createTeam.do";
		//修改队伍信息
		public static String updateTeampath = serverPath_base+"/team/updateTeam.do";
		//举报队动态
		public static String reportTeamMoment_path = serverPath_base+"/reportChat/reportTeamMoment";
		//拉取下一组队伍聊天信息
		public static String findNextMessageInfoByMaxId_path = serverPath_base+"/team/findNextMessageInfoByMaxId";
		//举报队详情
		public static String reportTeamInfor_path = serverPath_base+"/reportChat/reportTeamInfor";
		//解散队伍
		public static String disbandTeam_path = serverPath_base+"/team/disbandTeam";
		//队员退出队伍
		public static String quitTeamByPlayer_path = serverPath_base+"/team/quitTeamByPlayer";
		//邀请新成员入队
		public static final String teamInviteMembers = serverPath_base + "/team/inviteJoinTeam";
		//申请入队
		public static final String joinTeam_path = serverPath_base + "/team/joinTeam";
		//根据广告类型获取广告
		public static final String findAdvertByType_path = serverPath_base + "/advert/findAdvertByType";
		//同步手机号
		public static final String syncPhoneBookByUser_path = serverPath_base+"/login/syncPhoneBookByUser.do";
		//邀请好友发送短信
		public static final String sendSms4FriendPhone_path = serverPath_base+"/login/sendSms4FriendPhone.do";
		//公众号文章点赞
		public static final String reportActivityVote_path = serverPath_base+"/reportChat/reportActivityVote.do";
		//微信支付
		public static final String getPrePayId = serverPath_base+"/rbpay/wxpay_order"; 
		
		//活动详情报名
		public static final String detailUrl = serverPath_base+"/m/signup/info/";
//***********************************************精确版本新增接口*****************************************************************************	
		public static final String sendCodeSimple_path = serverPath_base+"/login/sendCodeSimple.do";
		/**
		 * The fields from teamInviteMembers onward are declared final, so they cannot be
		 * reassigned, but they are still not compile-time constants. Their initializers read
		 * serverPath_base, which is a non-final field filled from a system property. As a result,
		 * other classes do not inline these values at compile time. Every read fetches the field
		 * from this class and sees whatever base was chosen when it was initialized, the same as
		 * the non-final fields declared above.
		 */
		public static final String simpleRegister_path = serverPath_base+"/login/simpleRegister.do";
		public static final String completeUserInfo_path = serverPath_base +"/login/completeUserInfo.do";
		public static final String noPassLogin_path = serverPath_base+"/login/noPassLogin.do";
		/**
		 * This field is distinct from uploadHeadPic_path, although both sit under /login/ and
		 * their paths differ only by the "_noSaveDB" tail. Changing the sport.server base affects
		 * both in the same way, because both are concatenated from serverPath_base at
		 * initialization. Editing either path literal, however, leaves the other untouched.
		 */
		public static final String uploadHeadPic_noSaveDB_path = serverPath_base+"/login/uploadHeadPic_noSaveDB.do";
		//举报队公告接口
		public static final String reportTeamNotice_path = serverPath_base+"/reportChat/reportTeamNotice";
		//下载文件
		public static final String downloadFile_path = serverPath_base+"/login/downloadFile.do";
		//上传用户行为数据
		public static final String saveUserBussinessLog_path = serverPath_base+"/login/saveUserBussinessLog.do";

//********************************************* 聊天天气优化 ***************************************************************
		public static final String delReportMsgById_path = serverPath_base + "/message/delReportMsgById.do";


		//摇奖功能
		public static final String checkDrawIsOpen = serverPath_base +"/login/checkDrawIsOpen.do";
		//摇奖
		public static final String showDrawOpen = serverPath_base+"/draw/showDrawOpen.do";
       //上传数据
		public static String uploadSportDataspath=serverPath_base+"/login/updateSportDatas";
		//返回 手环 信息
		public static String getUserDeviceInfos = serverPath_base +"/login/findUserBraceletInfos";
		//返回 步数 睡眠信息
		public static String getUserSportInfos =serverPath_base +"/login/findUserBraceletSportAndSleepInfos";
		//获取图片验证码
		public static String getPicCode_path = serverPath_base +"/login/getPicCode";
		//校验图片验证码
	    public static String checkPicCode_path = serverPath_base +"/login/checkPicCode";
}
