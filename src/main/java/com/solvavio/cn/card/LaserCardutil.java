/*
 * Ties a Bluetooth wearable to the card library through one shared instance: it scans, picks a
 * device manager by device type, and gives the library an adapter so card commands travel over
 * that device. Each card operation stores its listener, runs the library call on a new thread, and
 * posts the result with its own message code to mHandler, which then calls that listener. Callers
 * set the device operation listener before scanning or connecting, and connect before asking for
 * sport or sleep data.
 */
package com.solvavio.cn.card;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solvavio.cn.bluetooth.BLEOperationUtil;
import com.solvavio.cn.bluetooth.CustomFastfoxProvider;
import com.solvavio.cn.bluetooth.CustomSharkeyProvider;
import com.solvavio.cn.bluetooth.DeviceOperationInterface;
import com.solvavio.cn.bluetooth.SportSleepDataInterface;
import com.solvavio.cn.entity.DeviceEntity;
import com.solvavio.cn.util.Comm;
import com.solvavio.cn.util.DeviceType;

import ralvidex.LaserMemberCardOperator;
import ralvidex.common.Constant;
import ralvidex.model.resp.AppletRespInfo;
import ralvidex.model.resp.BaseRespInfo;
import ralvidex.model.resp.OrderRespInfo;

public class LaserCardutil {

    // request
    private static final int REQUEST_GET_BIZ_APPLET_INFO = 1;
    /**
     * Message codes that route each background result in mHandler to its listener; each must stay
     * distinct from the others.
     */
    private static final int REQEUST_GET_USER_REGISTER = 2;
    private static final int REQUEST_VERIFY_DEVICE = 3;
    private static final int GET_CPLC = 4;
    private static final int GET_ORDER_INFO = 5;
    private static final int PERSONAL_APPLET = 6;
    private static final int GET_CARD_ID = 7;


    /**
     * Passed to BLEOperationUtil and to the chosen device manager; startScanDevice and
     * connectDevice throw while it is unset.
     */
    private DeviceOperationInterface mDeviceOperationInterface;
    /**
     * One listener slot per operation: a new request overwrites it, so if the same operation is
     * started twice before the first result arrives, both results go to the newer listener.
     */
    private GetBusinessInfoInterface mGetBusinessInfoInterface;
    private LaserCardRegisterCallback mRegisterCallback;
    private RequestVerifyDeviceInterface mRequestVerifyDeviceInterface;
    private LaserCardGetCPLCInterface mLaserCardGetCPLCInterface;
    private RequestPayOrderInterface mRequestPayOrderInterface;
    private LaserCardPersonalAppCallback mPersonalAppCallback;
    private LaserCardGetCardInfoInterface mLaserCardGetCardInfoInterface;

    private String userPhone;
    private int mSex;

    /**
     * Creates the instance on the first call only, initialising the card library for Bluetooth
     * devices and storing the context in Comm; later calls return the same instance and ignore
     * their context argument.
     */
    public static LaserCardutil getInstance(Context context) {
        if (instance == null) {
            // Constructing the instance also creates mHandler, so results are later delivered on
            // the looper of the thread making this first call, which therefore needs one, such as
            // the main thread.
            instance = new LaserCardutil();

            cardOperator = LaserMemberCardOperator.getInstance();
            // 调用初始化方法
            cardOperator.init(context, Constant.DEVICE_TYPE_BLUETOOTH);

            Comm.context = context;
        }
        return instance;
    }

    private static LaserCardutil instance;

    private static LaserMemberCardOperator cardOperator;

    /**
     * Manager for the connected device, set by connectDevice for the two supported device types;
     * null before any connection.
     */
    private CommDeviceManager commDeviceManager;

    /**
     * Type of the device last passed to connectDevice; null means no connection was requested,
     * which the sport and sleep methods report as null data.
     */
    private DeviceType currentType;

    public void setDeviceOperationInterface(DeviceOperationInterface deviceOperationInterface) {
        mDeviceOperationInterface = deviceOperationInterface;
    }

    /**
     * Each call builds a fresh BLEOperationUtil around the current device operation listener and
     * starts a scan with it.
     */
    public void startScanDevice() {
        if (mDeviceOperationInterface == null) {
            throw new NullPointerException("DeviceOperationInterface is null");
        }
        BLEOperationUtil bleOperationUtil = new BLEOperationUtil(mDeviceOperationInterface);
        bleOperationUtil.startScan();
    }

    public void connectDevice(DeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            throw new NullPointerException("deviceEntity is null");
        }
        currentType = deviceEntity.getDeviceType();
        if (mDeviceOperationInterface == null) {
            throw new NullPointerException("DeviceOperationInterface is null");
        }
        // Picks the manager class that matches the device type; both choices wrap the same device
        // operation listener.
        switch (deviceEntity.getDeviceType()) {
            case DEVICE_TYPE_DIDI:
                commDeviceManager = new CustomFastfoxProvider(mDeviceOperationInterface);
                break;
            case DEVICE_TYPE_SHARKEY:
                commDeviceManager = new CustomSharkeyProvider(mDeviceOperationInterface);
                break;
            default:
                break;
        }
        // Throws when the switch has left no manager at all.
        if (commDeviceManager == null) {
            throw new NullPointerException("DeviceType undefined");
        }
        // Points the card library at the new manager, so card commands issued after this call
        // travel over this device's channel.
        cardOperator.setBlueToothInterface(new CommDeviceProvider(commDeviceManager));

        // Stored in Comm before the connect request is made, so getCurrentDevice returns it from
        // here on, whether or not the connection succeeds.
        Comm.CURRENT_DEVICE = deviceEntity;

        commDeviceManager.connectBluetoothDevice();
    }

    /**
     * 获取当前设备
     *
     * @return DeviceEntity
     */
    public DeviceEntity getCurrentDevice() {
        // Reads the device stored in Comm, which connectDevice sets.
        return Comm.CURRENT_DEVICE;
    }

    /**
     * 断开蓝牙设备
     */
    public void disconnectBluetoothDevice() {
        // Does nothing when no device has been connected yet.
        if (commDeviceManager != null) {
            commDeviceManager.disconnectBluetoothDevice();
        }
    }

    public void getSportData(int weight, int height, SportSleepDataInterface sportSleepDataInterface) {
        // With no device type recorded, the listener is told at once, on the calling thread, with
        // null data.
        if (currentType == null) {
            sportSleepDataInterface.getSportData(null);
        } else {
            // The listener is set through the concrete manager class, as CommDeviceManager
            // declares no way to pass one, and is attached before the request is sent.
            if (currentType == DeviceType.DEVICE_TYPE_DIDI) {
                ((CustomFastfoxProvider) commDeviceManager).setSportSleepDataInterface(sportSleepDataInterface);
            } else if (currentType == DeviceType.DEVICE_TYPE_SHARKEY) {
                ((CustomSharkeyProvider) commDeviceManager).setSportSleepDataInterface(sportSleepDataInterface);
            }
            commDeviceManager.getSportData(weight, height);
        }
    }

    public void getSleepData(SportSleepDataInterface sportSleepDataInterface) {
        // Same rules as getSportData: null data at once when no type is recorded, otherwise the
        // listener is attached before the request.
        if (currentType == null) {
            sportSleepDataInterface.getSleepData(null);
        } else {
            if (currentType == DeviceType.DEVICE_TYPE_DIDI) {
                ((CustomFastfoxProvider) commDeviceManager).setSportSleepDataInterface(sportSleepDataInterface);
            } else if (currentType == DeviceType.DEVICE_TYPE_SHARKEY) {
                ((CustomSharkeyProvider) commDeviceManager).setSportSleepDataInterface(sportSleepDataInterface);
            }
            commDeviceManager.getSleepData();
        }
    }

    /**
     * 获取bizid（建厂时的appAid）
     *
     * @param bizId
     */
    public void requestAppletInfo(final String bizId, GetBusinessInfoInterface getBusinessInfoInterface) {
        // A null listener is rejected up front, because mHandler would otherwise call through it
        // when the result arrives.
        if (getBusinessInfoInterface == null) {
            throw new NullPointerException("GetBusinessInfoInterface is null");
        }
        mGetBusinessInfoInterface = getBusinessInfoInterface;
        // The library request runs off the calling thread; its result, possibly null, is posted to
        // mHandler instead of being delivered from the worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 请求接口获取applet信息
                AppletRespInfo appletRespInfo = cardOperator.requestAppletInfo(bizId);
                Message msg = new Message();
                msg.what = REQUEST_GET_BIZ_APPLET_INFO;
                msg.obj = appletRespInfo;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 注册卡片信息
     *
     * @param cplc
     * @param userName
     * @param bizId                 (建厂时appAid)
     * @param registerCallback
     */
    public void requestUserRegister(final String cplc, final String userName, final String userPhone, final String bizId, LaserCardRegisterCallback registerCallback) {
        if (registerCallback == null) {
            throw new NullPointerException("LaserCardRegisterCallback is null");
        }
        // The listener is stored before the thread starts, so it is in place when mHandler
        // receives the result.
        mRegisterCallback = registerCallback;

        this.userPhone = userPhone;

        // The phone number is given to the library on the calling thread, before the background
        // registration request is made.
        cardOperator.initUserParams(userPhone);


        new Thread(new Runnable() {
            @Override
            public void run() {
                // 请求接口获取注册结果
                BaseRespInfo baseRespInfo = cardOperator.requestUserRegister(userName, userPhone, cplc, bizId);
                Message msg = new Message();
                msg.what = REQEUST_GET_USER_REGISTER;
                msg.obj = baseRespInfo;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    public void requestVerifyDevice(final String userPhone, final String cplc, RequestVerifyDeviceInterface requestVerifyDeviceInterface) {
        if (requestVerifyDeviceInterface == null) {
            throw new NullPointerException("RequestVerifyDeviceInterface is null");
        }
        mRequestVerifyDeviceInterface = requestVerifyDeviceInterface;

        // As in requestUserRegister, the library's user parameters are set from the phone number
        // before the verification request starts.
        cardOperator.initUserParams(userPhone);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 请求接口校验设备
                BaseRespInfo resp = cardOperator.requestVerifyDevice(cplc);
                Message msg = new Message();
                msg.what = REQUEST_VERIFY_DEVICE;
                msg.obj = resp;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Reads the CPLC through the library on a worker thread; mHandler turns a null or empty value
     * into a fixed failure message.
     */
    public void getCPLC(LaserCardGetCPLCInterface laserCardGetCPLCInterface) {
        if (laserCardGetCPLCInterface == null) {
            throw new NullPointerException("LaserCardGetCPLCInterface is null");
        }
        mLaserCardGetCPLCInterface = laserCardGetCPLCInterface;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 获取CPLC值
                String cplc = cardOperator.getCplc();
                Message msg = new Message();
                msg.what = GET_CPLC;
                msg.obj = cplc;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 从卡片中获取卡号
     *
     * @param laserCardGetCardInfoInterface
     */
    public void getCardInfo(final String bizId, LaserCardGetCardInfoInterface laserCardGetCardInfoInterface) {
        if (laserCardGetCardInfoInterface == null) {
            throw new NullPointerException("LaserCardGetCardInfoInterface is null");
        }
        mLaserCardGetCardInfoInterface = laserCardGetCardInfoInterface;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String cardId = cardOperator.getCardNum(bizId);
                Message msg = new Message();
                msg.what = GET_CARD_ID;
                msg.obj = cardId;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Price and payment way are integers passed unchanged to the library; the order id and pay
     * info come back through RequestPayOrderInterface.
     */
    public void requestPayOrder(final String bizId, final int payWay, final int productPrice, final String producName, final String produceDesc, RequestPayOrderInterface requestPayOrderInterface) {
        if (requestPayOrderInterface == null) {
            throw new NullPointerException("RequestPayOrderInterface is null");
        }
        mRequestPayOrderInterface = requestPayOrderInterface;

        new Thread(new Runnable() {
            @Override
            public void run() {
                OrderRespInfo resp = cardOperator.requestPayOrder(bizId, payWay, productPrice, producName, produceDesc);
                Message msg = new Message();
                msg.what = GET_ORDER_INFO;
                msg.obj = resp;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    public void requestPersonalApplet(final String orderId, LaserCardPersonalAppCallback personalAppCallback) {
        if (personalAppCallback == null) {
            throw new NullPointerException("LaserCardPersonalAppCallback is null");
        }

        mPersonalAppCallback = personalAppCallback;

        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = cardOperator.requestPersonalApplet(orderId);

                Message msg = new Message();
                msg.what = PERSONAL_APPLET;
                // The int result code is boxed into an Integer when stored in msg.obj and unboxed
                // again in mHandler.
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs this instance, and every listener below runs on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_GET_BIZ_APPLET_INFO:
                    AppletRespInfo appletRespInfo = (AppletRespInfo) msg.obj;
                    if (appletRespInfo != null) {
                        // Concatenating with an empty string turns the aid into text, so a null
                        // aid would arrive as the string null, while a missing response gives the
                        // listener a real null.
                        mGetBusinessInfoInterface.getBusinessInfoResult("" + appletRespInfo.getAppletAid());
                    } else {
                        mGetBusinessInfoInterface.getBusinessInfoResult(null);
                    }
                    break;
                case REQEUST_GET_USER_REGISTER:
                    BaseRespInfo baseRespInfo = (BaseRespInfo) msg.obj;
                    // A missing response is reported as three nulls, so listeners must handle null
                    // version, status and description.
                    if (baseRespInfo != null) {
                        mRegisterCallback.onRegisterResult(baseRespInfo.getVersion(), baseRespInfo.getStatus(), baseRespInfo.getDesc());
                    } else {
                        mRegisterCallback.onRegisterResult(null, null, null);
                    }
                    break;
                case REQUEST_VERIFY_DEVICE:
                    BaseRespInfo baseIinfo = (BaseRespInfo) msg.obj;
                    if (baseIinfo != null) {
                        mRequestVerifyDeviceInterface.onVerifyDevice(baseIinfo.getVersion(), baseIinfo.getStatus(), baseIinfo.getDesc());
                    } else {
                        mRequestVerifyDeviceInterface.onVerifyDevice(null, null, null);
                    }
                    break;

                // 获取CPLC值
                case GET_CPLC:
                    String cplc = (String) msg.obj;

                    // A null or empty CPLC is replaced by a fixed failure message, so this
                    // listener always receives a non-null string and must compare against that
                    // text to detect failure.
                    if (cplc == null || cplc.equals("")) {
                        mLaserCardGetCPLCInterface.getCPLCResult("cplc获取失败");
                    } else {
                        mLaserCardGetCPLCInterface.getCPLCResult(cplc);
                    }
                    break;

                case GET_ORDER_INFO:
                    OrderRespInfo resp = (OrderRespInfo) msg.obj;
                    if (resp != null) {
                        mRequestPayOrderInterface.onPayOrderInfo(resp.getOrderId(), resp.getPayInfo());
                    } else {
                        mRequestPayOrderInterface.onPayOrderInfo(null, null);
                    }
                    break;
                case PERSONAL_APPLET:
                    // Unboxes the Integer posted by requestPersonalApplet; it cannot be null
                    // because an int was boxed.
                    int result = (int) msg.obj;
                    mPersonalAppCallback.personalAppletCallback(result);
                    break;

                case GET_CARD_ID:
                    String cardId = (String) msg.obj;
                    // As with the CPLC, a null or empty card number becomes a fixed failure
                    // message rather than null.
                    if (cardId == null || cardId.equals("")) {
                        mLaserCardGetCardInfoInterface.getCardInfo("获取卡号失败");
                    } else {
                        mLaserCardGetCardInfoInterface.getCardInfo(cardId);
                    }
                    break;
            }
        }
    };
}
