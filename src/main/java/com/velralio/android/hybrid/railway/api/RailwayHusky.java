/*
 * Lists the railway module's network endpoints as one enum implementing IHusky. Each constant
 * binds a server method name to a base URL from AppConstants, a request type and a queue level.
 * Callers choose a constant, and the four values are then read back through its getters. Every
 * constant here uses the three-argument constructor, so each starts with queue level 2.
 */
package com.velralio.android.hybrid.railway.api;

import com.dp.android.elong.AppConstants;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.api.ReqType;

/**
 * 火车票模块的API
 * 
 */

public enum RailwayHusky implements IHusky {
	JSONTASK_12306_CHECKORDER("checkOrder",
			AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_POST_BODY),

	JSONTASK_GET_TRAIN_LIST("startEndInfos", AppConstants.SERVER_URL_OMSTRAIN,
			ReqType.JAVA_GET),

	GET_TRAIN_SEAT_LIST("seatListInfos", AppConstants.SERVER_URL_OMSTRAIN,
			ReqType.JAVA_GET),

	BIND_ELONG_AND_12306("bindElongAnd12306",
			AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),
	UNBIND_ELONG_AND_12306("unbindElongAnd12306",
			AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),
	GET_12306_BIND_STATUS("get12306BindStatus",
			AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),

	GET_12306_LOGIN_STATUS("get12306LoginStatus",
			AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),
	TRAIN_LIST_PAY_UPON_ARRIVAL("payUponArrival",
			AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_GET),
	GET_PASSENGER_LIST("getPassengerList",
			AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),

	/**
	 * 添加地址
	 */
	JSONTASK_ADDADDRESS("addAddress", AppConstants.SERVER_URL_NEWMYELONG,
			ReqType.JAVA_POST_BODY),

	/**
	 * 编辑地址
	 */
	JSONTASK_EDITADDRESS("modifyAddress", AppConstants.SERVER_URL_NEWMYELONG,
			ReqType.JAVA_POST_BODY),

	/**
	 * 申请退款
	 */
	JSONTASK_SENDREFUNDREQUEST("refundMoney", AppConstants.SERVER_URL_NEWTRAIN,
			ReqType.JAVA_POST_BODY),

	/**
	 * 获取退款验证码
	 */
	JSONTASK_GETVERIFYCODE("getRefundCheckCode",
			AppConstants.SERVER_URL_NEWTRAIN, ReqType.JAVA_GET),

	/**
	 * 获取退款详情
	 */
	JSONTASK_GETREFUNDINFO("refundInfo", AppConstants.SERVER_URL_NEWTRAIN,
			ReqType.JAVA_GET),

	JSONTASK_GET_12306_ORDER_LIST("get12306TrainOrderList12306",
			AppConstants.SERVER_URL_NEWMYELONG, ReqType.JAVA_GET),

	JSONTASK_THIRDPARTY_12306_CANCELORDER("cancelOrder12306",
			AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),

	JSONTASK_12306_PAYPARAMS("getPayUrl", AppConstants.SERVER_URL_OMSTRAIN_12306,
			ReqType.JAVA_GET),
	/**
	 * Names with a 12306 suffix, such as getPayUrl12306 next to getPayUrl, are separate method
	 * names on the same base URL and request type, not aliases.
	 */
	JSONTASK_THIRDPARTY_12306_PAYURL("getPayUrl12306",
			AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),
	JSONTASK_12306_JUMPPAY("getPayJump", AppConstants.SERVER_URL_OMSTRAIN_12306,
			ReqType.JAVA_GET),
	JSONTASK_THIRDPARTY_12306_PAYJUMP("getPayJump12306",
			AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),

	// 12306登录时获取验证码
	JSONTASK_12306_GETRANDOMCODE_USERTOKEN("loginInit",
			AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),
	/**
	 * Shares method name, base URL and GET type with JSONTASK_GETCHECKCODE, so both constants
	 * describe the same request and differ only as enum values.
	 */
	JSONTASK_12306_GETRANDOMCODE_NEW("getRandCode",
			AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),

	JSONTASK_12306_CHECKRANDOMCODE("checkRandCode",
			AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_POST_BODY),
	JSONTASK_12306_LOGIN("loginOn", AppConstants.SERVER_URL_OMSTRAIN_12306,
			ReqType.JAVA_POST_BODY),
	JSONTASK_ADD12306CUSTOMER("addPassenger",
			AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_POST_BODY),

	JSONTASK_EDIT12306CUSTOMER("editPassenger",
			AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_POST_BODY),

	JSONTASK_GETPASSENGERDETAIL("getPassengerDetail",
			AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),

	JSONTASK_ADDCUSTOMER("customer", AppConstants.SERVER_URL_NEWMYELONG,
			ReqType.JAVA_POST_BODY),

	/**
	 * Same "customer" name and base URL as JSONTASK_ADDCUSTOMER; only the request type differs,
	 * JAVA_POST_BODY there and JAVA_PUT here.
	 */
	JSONTASK_MODIFYCUSTOMER("customer", AppConstants.SERVER_URL_NEWMYELONG,
			ReqType.JAVA_PUT),

	/**
	 * Identical in all three values to Check_IDcard_Info further down.
	 */
	JSONTASK_CheckIDcardInfo("verifyPassenger", AppConstants.SERVER_URL_OMSTRAIN,
			ReqType.JAVA_GET),

	/**
	 * The only URL built by concatenation here: no separator is inserted, so the result is
	 * SERVER_URL directly followed by "mtools/forecast/", fixed when the enum is initialised.
	 */
	JSONTASK_GETWEATHER("getForecastInfo", AppConstants.SERVER_URL
			+ "mtools/forecast/", ReqType.JAVA_GET),

	JSONTASK_GETCONTENTRESOURCE("contentResource",
			AppConstants.SERVER_URL_MTOOLS, ReqType.JAVA_GET),

	/** 获取12306订单结果 */
	JSONTASK_GET12306OrderResult("getOrderResult",
			AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),

	// 12306相关接口

	JSONTASK_GETCHECKCODE("getRandCode", AppConstants.SERVER_URL_OMSTRAIN_12306,
			ReqType.JAVA_GET),

	/**
	 * Uses the same "submitOrder" name as JSONTASK_SUMITPARAMS but on SERVER_URL_OMSTRAIN_12306
	 * rather than SERVER_URL_OMSTRAIN, so the name alone does not tell the two apart.
	 */
	JSONTASK_PassengerSubmitOrder("submitOrder",
			AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_POST_BODY),

	JSONTASK_REFRESH_TRAIN("getTrainDetail", AppConstants.SERVER_URL_OMSTRAIN,
			ReqType.JAVA_GET),

	/** 获取保险信息 */
	JSONTASK_GET_INSURANCE_INFO("getInsuranceInfo",
			AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_GET),

	/** 获取地址列表 */
	JSONTASK_GET_ADDRESS_LIST("addressList", AppConstants.SERVER_URL_NEWMYELONG,
			ReqType.JAVA_POST_BODY),

	/** 获取返现金额 */
	JSONTASK_GET_BONUS_AMOUNT("getBonusAmount", AppConstants.SERVER_URL_OMSTRAIN,
			ReqType.JAVA_GET),

	/** 获取常用旅客列表 */
	JSONTASK_GET_CUSTOMERS("customers", AppConstants.SERVER_URL_NEWMYELONG,
			ReqType.JAVA_GET),

	/** 提交订单参数 */
	JSONTASK_SUMITPARAMS("submitOrder", AppConstants.SERVER_URL_OMSTRAIN,
			ReqType.JAVA_POST_BODY),
	DELIVERY_SUMITPARAMS("submitSendTicketOrder", AppConstants.SERVER_URL_OMSTRAIN,
	 ReqType.JAVA_POST_BODY),
	/** 获取收货地址列表 */
	JSONTASK_GETADDRESSLIST("addressList", AppConstants.SERVER_URL_NEWMYELONG,
			ReqType.JAVA_POST_BODY),
	/**获取配送时间接口*/
	GET_DELIVERY_BY_AREAID("getDeliveryByAreaId", AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_GET),
	/** 申请退款 */
	JSONTASK_REFUND_MONEY("refundMoney", AppConstants.SERVER_URL_OMSTRAIN,
			ReqType.JAVA_POST_BODY),
	/** 退票 */
	JSONTASK_REFUND_TICKET("refundTicket", AppConstants.SERVER_URL_OMSTRAIN,
			ReqType.JAVA_POST_BODY),
	/**
	 * "refundMoney" appears with SERVER_URL_NEWTRAIN, SERVER_URL_OMSTRAIN and
	 * SERVER_URL_OMSTRAIN_12306, so code that looks a constant up by getName() would find several
	 * matches; only the constant itself is unique.
	 */
	JSONTASK_REFUNDMONEY_12306("refundMoney",
			AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_POST_BODY),
	JSONTASK_THIRDPARTY_REFUNDMONEY_12306("refundMoney12306",
			AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),

	/** 身份证验证 */
	Check_IDcard_Info("verifyPassenger", AppConstants.SERVER_URL_OMSTRAIN,
			ReqType.JAVA_GET),

	/** 获取所有省份 */
	JSONTASK_GET_ALL_PROVICE("getAllProvinces",
			AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),
	/** 根据省份获取院校 */
	JSONTASK_GET_ALL_SCHOOl("getSchoolsByProvince",
			AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),

	/** 获取支付详情 */
	JSONTASK_GET_RAILWAY_PAYMENT_DETAIL("getTradeDetail",
			AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_GET),

	/** 获取应用配置 **/
	JSONTASK_GET_APPCONFIG("getAppConfig", AppConstants.SERVER_URL_MTOOLS,
			ReqType.JAVA_GET),

	/**12306订单退款*/
	JSONTASK_GETORDERREFUNDINFO_12306("refundInfo", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),
	JSONTASK_THIRDPARTY_12306_REFUNDINFO("refundInfo12306", AppConstants.SERVER_URL_OMSTRAIN_12306, ReqType.JAVA_GET),

	/** 12306订单详情 **/
	JSONTASK_GET_12306_ORDERDETAIL("get12306TrainOrderDetail",
			AppConstants.SERVER_URL_NEWMYELONG, ReqType.JAVA_GET),
	JSONTASK_12306_OTHERPLATFORM_DETAIL("get12306TrainOrderDetail12306",
			AppConstants.SERVER_URL_NEWMYELONG, ReqType.JAVA_GET),

	/** 预定优惠券 红包 **/
	JSONTASK_GETHOTEL_REDPAPER("bonusCharge", AppConstants.SERVER_URL_OMSTRAIN,
			ReqType.JAVA_POST_BODY),
	JSONTASK_GETORDERDETAILS("getOMSTrainOrderDetail", AppConstants.SERVER_URL_NEWMYELONG, ReqType.JAVA_GET),
/** 获取主订单详情 **/
	JSONTASK_GETMAINORDERDETAILS("getMainOrderDetail", AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_GET),
	/** 取消订单 **/
	JSONTASK_CANCELORDER("cancelMainOrder", AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_POST_BODY),
	/** 获取退款状态 */
	JSONTASK_GETORDERREFUNDINFO("refundInfo", AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_GET),
	/** 获取订单列表 **/
	TASK_ID_GetOrderList("get12306TrainOrderList", AppConstants.SERVER_URL_NEWMYELONG,
			ReqType.JAVA_GET),


	/** 删除用户订单 **/
	TASK_ID_DeleteOrder("deleteOrder", AppConstants.SERVER_URL_OMSTRAIN,
			ReqType.JAVA_POST_BODY),
	/** 获取邮寄信息 **/
	GET_LOGISTICSINFO("getLogisticsInfos", AppConstants.SERVER_URL_OMSTRAIN, ReqType.JAVA_GET),
	GETBONUSLIST("getBonusList", AppConstants.SERVER_URL_OMSTRAIN,
			ReqType.JAVA_GET),
	/**
	 * The semicolon after this constant ends the list; new endpoints go before it, separated by
	 * commas, and must match one of the two constructors below.
	 */
	ALL_SUMITPARAMS("submitMainOrder",AppConstants.SERVER_URL_OMSTRAIN,ReqType.JAVA_POST_BODY);
	/**
	 * Per-constant endpoint data, written once by the constructor through the setters. Enum
	 * constants are single shared instances, so a later setter call changes the value every caller
	 * of that constant sees.
	 */
	private String name;
	private String url;
	private ReqType type;
	/**
	 * Exposed through getQueneLev(); every constant above gets 2 from the three-argument
	 * constructor.
	 */
	private int queneLev;

	/**
	 * Constructor used by every constant: it delegates with queue level 2, so
	 * JSONTASK_GET_TRAIN_LIST ends up as "startEndInfos", SERVER_URL_OMSTRAIN, JAVA_GET, level 2.
	 */
	private RailwayHusky(String name, String url, ReqType type) {
		this(name, url, type, 2);

	}

	/**
	 * Values go through the setters, which only assign, so the getters return exactly what was
	 * passed, with no checking or conversion.
	 */
	private RailwayHusky(String name, String url, ReqType type, int queneLev) {
		this.setName(name);
		this.setUrl(url);
		this.setType(type);
		this.setQueneLev(queneLev);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ReqType getType() {
		return type;
	}

	public void setType(ReqType type) {
		this.type = type;
	}

	public int getQueneLev() {
		return queneLev;
	}

	public void setQueneLev(int queneLev) {
		this.queneLev = queneLev;
	}

	@Override
	public String toString() {
		// Joins name, url and type with spaces, then appends " queneLev:" and the level. For
		// GET_TRAIN_SEAT_LIST this gives "seatListInfos", a space, the SERVER_URL_OMSTRAIN value,
		// a space, the type's string form, then " queneLev:2". A null field prints as "null".
		return name + " " + url + " " + type + " queneLev:" + getQueneLev();
	}
}
