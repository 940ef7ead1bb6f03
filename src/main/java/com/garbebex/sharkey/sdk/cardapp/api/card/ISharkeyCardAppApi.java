package com.garbebex.sharkey.sdk.cardapp.api.card;

import com.garbebex.sharkey.sdk.cardapp.api.card.bean.BalanceRes;
import com.garbebex.sharkey.sdk.cardapp.api.card.bean.CardInfoRes;
import com.garbebex.sharkey.sdk.cardapp.api.card.bean.CardNumRes;
import com.garbebex.sharkey.sdk.cardapp.api.card.bean.RecordRes;

/**
 * Transit card queries by city code. Each result carries a result code in res, where 0 means
 * success.
 */
public interface ISharkeyCardAppApi {
	
	/**
	 * 查询卡号
	 * @param cityCode  城市代码
	 * @return  卡号
	 */
	public CardNumRes queryCardNum(int cityCode);
	
	/**
	 * 余额查询
	 * @param cityCode 城市代码
	 * @return 余额
	 */
	public BalanceRes queryBalance(int cityCode);
	
	/**
	 * 查询消费记录
	 * @param cityCode 城市代码
	 * @return 消费记录
	 */
	public RecordRes queryRecord(int cityCode);
	
	/**
	 * 一次性查询交通卡信息(包括卡号，余额，消费记录)
	 * @param cityCode 城市代码
	 * @return 交通卡信息
	 */
	public CardInfoRes queryCardInfo(int cityCode);

}
