/*
 * Implements the four card queries with one sequence. Each query checks the device connection
 * through SharkeyFuncImpl and gets a TrafficCardBean for the city code from a new
 * TrafficCardFactory. It then opens an APDU channel, reads through the bean, closes the channel
 * and fills a result object. Failure is reported through setRes: -1004 with no connection, -1001
 * for an unsupported city code, the channel's own code when opening fails, and -1000 when nothing
 * usable was read; 0 marks success. An exception inside the try is only logged, and the result
 * keeps whatever res it had by then.
 */
package com.garbebex.sharkey.sdk.cardapp.api.card;

import com.garbebex.sharkey.sdk.SharkeyFuncImpl;
import com.garbebex.sharkey.sdk.api.comm.bean.CmdRes;
import com.garbebex.sharkey.sdk.cardapp.api.card.bean.BalanceRes;
import com.garbebex.sharkey.sdk.cardapp.api.card.bean.CardInfoRes;
import com.garbebex.sharkey.sdk.cardapp.api.card.bean.CardNumRes;
import com.garbebex.sharkey.sdk.cardapp.api.card.bean.RecordRes;
import com.garbebex.sharkey.sdk.cardapp.api.card.model.factory.TrafficCardFactory;
import com.garbebex.sharkey.sdk.cardapp.api.card.model.bean.TrafficCardBean;
import com.garbebex.sharkey.sdk.cardapp.api.card.model.channel.ApduChannelImpl;
import com.garbebex.sharkey.sdk.cardapp.api.card.model.channel.IApduChannel;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SharkeyCardAppApiImpl implements ISharkeyCardAppApi{
	private static final Logger LOGGER = LoggerFactory.getLogger(SharkeyCardAppApiImpl.class.getSimpleName());
	
	@Override
	public CardNumRes queryCardNum(int cityCode) {
		CardNumRes cardNumRes = new CardNumRes();
		
		// The connection is checked before any factory or channel work, so a disconnected device
		// never reaches openChannel.
		if (!isDevConnOk()) {
			LOGGER.error("no sharkeyDevice conn");
			cardNumRes.setRes(-1004);
			return cardNumRes;
		}

		TrafficCardFactory trafficCardFact = new TrafficCardFactory();
		// Here support is decided by isCardNumSupported, while the other queries test for a null
		// bean.
		if (!trafficCardFact.isCardNumSupported(cityCode)) {
			LOGGER.error("not support cardNum query for cityCode = " + cityCode);
			cardNumRes.setRes(-1001);
			return cardNumRes;
		}

		TrafficCardBean trafficCardBean = trafficCardFact.getTrafficCardBean(cityCode);
		try {
			String cardNum = null;
			IApduChannel apduChannel = new ApduChannelImpl();
			CmdRes openRes = apduChannel.openChannel();
			// A non-zero open result is copied into the response unchanged. The method then
			// returns before any read, so closeChannel is not reached on this path.
			if (openRes.getRes() != 0) {
				LOGGER.error("openChannel error!");
				cardNumRes.setRes(openRes.getRes());
				return cardNumRes;
			}		
			
			// City code 13 takes the card number from the bean after a getBalance call whose value
			// is discarded. Codes 0 and 16 read it from the device without openFile. Any other
			// code reads it only when openFile returns true; otherwise cardNum stays null and the
			// result becomes -1000.
			if(13 == cityCode) {
				trafficCardBean.getBalance();
				cardNum  = trafficCardBean.getCardNum();
			}else if(0 == cityCode || 16 == cityCode ){
				cardNum = trafficCardBean.getCardNumFromDevice();
			}else if(trafficCardBean.openFile()) {
				cardNum = trafficCardBean.getCardNumFromDevice();
			}
		    // The channel is closed before the result is checked, because the value is already
		    // held in a local string.
		    apduChannel.closeChannel();
		    
		    
			// A null card number and an empty one both count as failure.
			if (null != cardNum && cardNum.length() != 0) {
				LOGGER.error("query cardNum success!");
				cardNumRes.setRes(0);
				cardNumRes.setCardNum(cardNum);
			} else {
				LOGGER.error("query cardNum error!");
				cardNumRes.setRes(-1000);
			}
			
			
			
		} catch (Exception e) {
			LOGGER.error("queryCardNum error!", e);
		}
		return cardNumRes;
	}

	@Override
	public BalanceRes queryBalance(int cityCode) {
		BalanceRes balanceRes = new BalanceRes();
		if (!isDevConnOk()) {
			LOGGER.error("no sharkeyDevice conn");
			balanceRes.setRes(-1004);
			return balanceRes;
		}		
		
		
		TrafficCardFactory trafficCardFact = new TrafficCardFactory();
		TrafficCardBean trafficCardBean = trafficCardFact
				.getTrafficCardBean(cityCode);
		// A null bean means the factory has nothing for this city code; this is checked before any
		// channel is opened.
		if(null == trafficCardBean) {
			LOGGER.error("not support cityCode："+cityCode);
			balanceRes.setRes(-1001);
			return balanceRes;
		}
				
		
		LOGGER.info("support cityCode："+cityCode+"get trafficCardBean:"+trafficCardBean);
		try {
			IApduChannel apduChannel =   new ApduChannelImpl();
			CmdRes openRes = apduChannel.openChannel();
			if (openRes.getRes() != 0) {
				LOGGER.error("openChannel error!");
				balanceRes.setRes(openRes.getRes());
				return balanceRes;
			}


			// The balance is read without an openFile call first, unlike the record query.
			String balance = trafficCardBean.getBalance();
			apduChannel.closeChannel();

			if (null != balance && balance.length() != 0) {
				LOGGER.error("query balance success!");
				balanceRes.setRes(0);
				balanceRes.setBalance(balance);
			} else {
				LOGGER.error("query balance error!");
				balanceRes.setRes(-1000);
			}

		} catch (Exception e) {
			LOGGER.error("querybalance exp!" + e);
		}
		
		return balanceRes;
	}

	@Override
	public RecordRes queryRecord(int cityCode) {
		RecordRes recordRes = new RecordRes();
		if (!isDevConnOk()) {
			LOGGER.error("no sharkeyDevice conn");
			recordRes.setRes(-1004);
			return recordRes;
		}		
		
		TrafficCardFactory trafficCardFact = new TrafficCardFactory();
		TrafficCardBean trafficCardBean = trafficCardFact.getTrafficCardBean(cityCode);
		if(null == trafficCardBean) {
			LOGGER.error("not support cityCode："+cityCode);
			recordRes.setRes(-1001);
			return recordRes;
		}
		
		try {
			List<TrafficCardBean .Record>  records = null;
			
			IApduChannel apduChannel =   new ApduChannelImpl();
			CmdRes openRes = apduChannel.openChannel();
			if (openRes.getRes() != 0) {
				LOGGER.error("openChannel error!");
				recordRes.setRes(openRes.getRes());
				return recordRes;
			}


			// Records are read only when openFile succeeds; otherwise records stays null and -1000
			// is reported.
			if(trafficCardBean.openFile()) {
				String diskRecord = trafficCardBean.getRecordFromDevice();
				records = trafficCardBean.parseRecordToSDK(diskRecord);
			}
			apduChannel.closeChannel();
			
			
			// Only a null list fails, so an empty record list still yields res 0.
			if (null != records  ) {
				LOGGER.error("query record success!");
				recordRes.setRes(0);
				recordRes.setRecordList(records);
			} else {
				LOGGER.error("query record error!");
				recordRes.setRes(-1000);
			}

		} catch (Exception e) {
			LOGGER.error("queryrecord exp!" + e);
		}
		
		
		return recordRes;
	}

	@Override
	public CardInfoRes queryCardInfo(int cityCode) {
		CardInfoRes cardInfoRes = new CardInfoRes();
		if (!isDevConnOk()) {
			LOGGER.error("no sharkeyDevice conn");
			cardInfoRes.setRes(-1004);
			return cardInfoRes;
		}		
		
		TrafficCardFactory trafficCardFact = new TrafficCardFactory();
		TrafficCardBean trafficCardBean = trafficCardFact.getTrafficCardBean(cityCode);
		if(null == trafficCardBean) {
			LOGGER.error("not support cityCode："+cityCode);
			cardInfoRes.setRes(-1001);
			return cardInfoRes;
		}
		
		// The city code is stored before the channel opens, so it is present on every later return
		// path.
		cardInfoRes.setCityCode(cityCode);
		
		try {
			
			IApduChannel apduChannel =   new ApduChannelImpl();
			CmdRes openRes = apduChannel.openChannel();
			if (openRes.getRes() != 0) {
				LOGGER.error("openChannel error!");
				cardInfoRes.setRes(openRes.getRes());
				return cardInfoRes;
			}


			String cardNo = null;
			String balance= null;
			List<TrafficCardBean .Record>  records = null;
			// Only the order of reads differs here: codes 0 and 16 read the card number before the
			// balance, and all others read the balance first.
			if(0 == cityCode || 16 == cityCode ){
				cardNo = trafficCardBean.getCardNumFromDevice();
				balance= trafficCardBean.getBalance();
			}else{
				balance= trafficCardBean.getBalance();
				cardNo = trafficCardBean.getCardNumFromDevice();
			}
			// Records are read and parsed whether or not openFile was called.
			String diskRecord = trafficCardBean.getRecordFromDevice();	
			records = trafficCardBean.parseRecordToSDK(diskRecord);
			apduChannel.closeChannel();
			
			
			// Success needs just one of the three values to be non-null. Null fields are stored as
			// they are, so a res of 0 can come with partial data.
			if (null == balance && null == cardNo && null == records ) {
				LOGGER.error("queryCardInfo error!");
				cardInfoRes.setRes(-1000);
			}else {
				LOGGER.error("queryCardInfo success!");
				cardInfoRes.setRes(0);
				cardInfoRes.setBalance(balance);
				cardInfoRes.setCardNum(cardNo);
				cardInfoRes.setRecordList(records);
			}

		} catch (Exception e) {
			LOGGER.error("queryCardInfo exp!" + e);
		}
		
		return cardInfoRes;
	}
	
	/**
	 * 是否已经连接设备
	 * @return true连接 false未连接
	 */
	private boolean  isDevConnOk() {
		return SharkeyFuncImpl.getIns().conn().getConnStatus() == 1;
		
	}

}
