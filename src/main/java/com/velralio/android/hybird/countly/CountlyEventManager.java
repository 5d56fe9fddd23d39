/*
 * Holds the string names that tag analytics events for the screens whose page names start with
 * train, and sends two kinds of event through ElongCountly. Each event is a map: sendPageOpenEvent
 * records a show event with the keys page and ch, and sendClickEvent records a click event with
 * the keys page and clickSpot. The constants come in groups, usually a page name followed by the
 * click-spot values for that page. Many spot values repeat across groups, such as back, search,
 * date and pay, so only the page key tells two clicks apart. Each call builds a fresh map, and
 * nothing is kept between calls.
 */
package com.velralio.android.hybird.countly;

import com.velralio.mobile.countly.ElongCountly;

import java.util.HashMap;

/**
 * All members are static, and the class keeps no state.
 */
public class CountlyEventManager {

    // 火车票
    public final static String TRAIN_SEARCH_PAGE = "trainSearchPage";
    /**
     * Click spots for the search page named above. The to-city value here is toCtiy, while the
     * student and fancy-seat groups use toCity, so the same kind of tap records a different
     * clickSpot string depending on the page group.
     */
    public final static String TRAIN_SEARCH_CITY_FROM = "fromCity";
    public final static String TRAIN_SEARCH_CITY_TO = "toCtiy";
    public final static String TRAIN_SEARCH_CITY_EXCHANGE = "cityExchange";
    public final static String TRAIN_SEARCH_DATE = "date";
    public final static String TRAIN_SEARCH_SEARCH = "search";
    public final static String TRAIN_SEARCH_AD = "ad";
    public final static String TRAIN_SEARCH_RECENT = "recentSearch";
    public final static String TRAIN_SEARCH_BACK = "back";
    public final static String TRAIN_SEARCH_HAS_TICKET = "hasTicket";
    public final static String TRAIN_SEARCH_REMINDER = "reminder";
    public final static String TRAIN_SEARCH_TRAIN_GIFT = "trainGift";
    public final static String TRAIN_SEARCH_FANCYSEAT = "fancySeat";
    public final static String TRAIN_SEARCH_ORDER = "order";
    public final static String TRAIN_SEARCH_STUDENT = "student";
    public final static String TRAIN_SEARCH_COMMON = "common";
    public final static String TRAIN_SEARCH_URGENCYTIP = "urgencyTip";

    /**
     * highSpeed also appears with the same value in the student, fancy-seat and filter groups.
     */
    public final static String TRAIN_SEARCH_HIGH_SPEED = "highSpeed";

    // 征用ticket
    public final static String TRAIN_PAGE_CHANNEL = "ticket";

    /**
     * From-city picker page and its spots. The to-city picker group below uses the same five
     * values (location, hot, atoz, history, search), so only the page name shows which picker was
     * tapped.
     */
    public final static String TRAIN_FROMCITY_PAGE = "trainFromCityPage";
    public final static String TRAIN_CITYFROM_LOCATION = "location";
    public final static String TRAIN_CITYFROM_HOT = "hot";
    public final static String TRAIN_CITYFROM_ATOZ = "atoz";
    public final static String TRAIN_CITYFROM_HISTORY = "history";
    public final static String TRAIN_CITYFROM_SESRCH = "search";

    /**
     * Spot values here equal those of the from-city group one for one.
     */
    public final static String TRAIN_TOCITY_PAGE = "trainToCityPage";
    public final static String TRAIN_CITYTO_LOCATION = "location";
    public final static String TRAIN_CITYTO_HOT = "hot";
    public final static String TRAIN_CITYTO_ATOZ = "atoz";
    public final static String TRAIN_CITYTO_HISTORY = "history";
    public final static String TRAIN_CITYTO_SESRCH = "search";

    /**
     * Page name for the student search screen; its click spots are the STUDENT_SEARCH group that
     * follows.
     */
    public final static String TRAIN_STUDENT_SEARCH_PAGE = "trainStudentSearchPage";

    /**
     * These values match the general search group apart from the to-city spelling, so a click's
     * page field is needed to tell which search screen sent it.
     */
    public final static String STUDENT_SEARCH_FROMCITY = "fromCity";
    public final static String STUDENT_SEARCH_TOCITY = "toCity";
    public final static String STUDENT_SEARCH_CITYEXCHAGE = "cityExchange";
    public final static String STUDENT_SEARCH_DATE = "date";
    public final static String STUDENT_SEARCH_SEARCH = "search";
    public final static String STUDENT_SEARCH_RECENT = "recentSearch";
    public final static String STUDENT_SEARCH_HIGHSPEED = "highSpeed";
    public final static String STUDENT_SEARCH_BACK = "back";

    // 活动预定页
    public final static String TRAIN_SEAT_CHOOSE_PAGE = "trainSeatChoosePage";
    /**
     * dayBefore and back also appear in the list page group with the same values. Booking has
     * several separate spots (plain, reminder, fancy seat, express), so each variant is counted on
     * its own.
     */
    public final static String TRAIN_SEAT_DAYBEFORE = "dayBefore";
    public final static String TRAIN_SEAT_TIME_TABLE = "timetable";
    public final static String TRAIN_SEAT_DAYAFTER = "dayAfter";
    public final static String TRAIN_SEAT_BACK = "back";
    public final static String TRAIN_SEAT_BOOKING = "booking";
    public final static String TRAIN_SEAT_BOOKING_REMINDER = "bookingReminder";
    public final static String TRAIN_SEAT_ELONG_BOOKING = "elongBooking";
    public final static String TRAIN_SEAT_TICKET_AFTER = "getTicketAfter";
    public final static String TRAIN_SEAT_BOOKINGFANCYSEAT = "bookingFancySeat";
    public final static String TRAIN_SEAT_BOOKINGBYEXPRESS = "bookingByExpress";

    // 列表页
    public final static String TRAIN_LIST_PAGE = "trainListPage";
    /**
     * timeRank, durationRank and priceRank are distinct spots, so each sort choice is counted
     * separately. date here has the same value as the search pages' date spot.
     */
    public final static String TRAIN_LIST_BACK = "back";
    public final static String TRAIN_LIST_DAY_BEFORE = "dayBefore";
    public final static String TRAIN_LIST_DATE = "date";
    public final static String TRAIN_LIST_NEXT_DAY = "nextDay";
    public final static String TRAIN_LIST_TIME_RANK = "timeRank";
    public final static String TRAIN_LIST_DURATION_RANK = "durationRank";
    public final static String TRAIN_LIST_PRICE_RANK = "priceRank";
    public final static String TRAIN_LIST_FILTER = "filter";
    public final static String TRAIN_LIST_TOSEATCHOOSE = "toSeatChoose";

    // 时间筛选页
    public final static String TRAIN_DEPARTURE_TIME_FILTER = "trainDepartureTimeFilter";
    /**
     * Only the arrival filter's value ends in Page, so the two time-filter page names do not
     * follow one pattern.
     */
    public final static String TRAIN_ARRIVAL_TIME_FILTER_PAGE = "trainArrivalTimeFilterPage";

    // 车型筛选
    public final static String TRAIN_TYPE_FILTER = "trainTypeFilter";

    // 筛选页
    public final static String TRAIN_FILTER_PAGE = "trainFilterPage";
    /**
     * Spots for the filter page. The time and type sets each have an unlimited entry, and both
     * hold the same string, so a click on either records the same clickSpot for a given page.
     */
    public final static String FILTER_CONFIRM = "confirm";
    public final static String FILTER_RESET = "reset";
    public final static String FILTER_TIME_UNLIMITED = "unlimited";
    public final static String FILTER_TIME_DAWN = "dawn";
    public final static String FILTER_TIME_MORNING = "morning";
    public final static String FILTER_TIME_AFTERNOON = "afternoon";
    public final static String FILTER_TIME_NIGHT = "night";
    public final static String FILTER_TYPE_UNLIMITED = "unlimited";
    public final static String FILTER_TYPE_HIGHSPEED = "highSpeed";
    public final static String FILTER_TYPE_NORMALSPEED = "normalSpeed";

    // 动车//高铁坐席搜索页
    public final static String TRAIN_FANCY_SEAT_SEARCH_PAGE = "trainFancySeatSearchPage";
    /**
     * Fancy-seat search spots repeat most of the general search group, including ad and
     * urgencyTip, but use the toCity spelling.
     */
    public final static String FANCY_SEAT_SEARCH_BACK = "back";
    public final static String FANCY_SEAT_SEARCH_SEARCH = "search";
    public final static String FANCY_SEAT_SEARCH_FROMCITY = "fromCity";
    public final static String FANCY_SEAT_SEARCH_TOCITY = "toCity";
    public final static String FANCY_SEAT_SEARCH_CITYEXCHAGE = "cityExchange";
    public final static String FANCY_SEAT_SEARCH_DATE = "date";
    public final static String FANCY_SEAT_SEARCH_RECENT = "recentSearch";
    public final static String FANCY_SEAT_SEARCH_HIGHSPEED = "highSpeed";
    public final static String FANCY_SEAT_SEARCH_AD = "ad";
    public final static String FANCY_SEAT_SEARCH_URGENCYTIP = "urgencyTip";

    // 订单列表页
    public final static String TRAIN_ORDER_LIST_PAGE = "trainOrderListPage";
    /**
     * The TRAIN_12306_ORDER_LIST group below shares cancelOrder, toDetail and pay with this group,
     * so only the page field separates the two order lists. TRAIN_ORDER_LIST_12306_ORDER is a spot
     * value, not a page name.
     */
    public final static String TRAIN_ORDER_LIST_PAGE_12306 = "trainOrderListPage12306";
    public final static String TRAIN_ORDER_LIST_CANCEL_ORDER = "cancelOrder";
    public final static String TRAIN_ORDER_LIST_TODETAIL = "toDetail";
    public final static String TRAIN_ORDER_LIST_PAY = "pay";
    public final static String TRAIN_ORDER_LIST_DELORDER = "delOrder";
    public final static String TRAIN_ORDER_LIST_DELORDERASSURE = "delOrderAssure";
    public final static String TRAIN_ORDER_LIST_BOOKING = "booking";
    public final static String TRAIN_ORDER_LIST_12306_ORDER = "12306Order";

    /**
     * back is defined for this list group but not for the first order list group.
     */
    public final static String TRAIN_12306_ORDER_LIST_BACK = "back";
    public final static String TRAIN_12306_ORDER_LIST_CANCEL_ORDER = "cancelOrder";
    public final static String TRAIN_12306_ORDER_LIST_TODETAIL = "toDetail";
    public final static String TRAIN_12306_ORDER_LIST_PAY = "pay";

    // 订单详情页
    public final static String TRAIN_ORDER_DETAIL_PAGE = "trainOrderDetailPage";
    /**
     * cancelOrder, pay, timetable and bookingByExpress here have the same values as spots on the
     * list, fill-in and seat pages.
     */
    public final static String TRAIN_ORDER_DETAIL_CANCEL_ORDER = "cancelOrder";
    public final static String TRAIN_ORDER_DETAIL_TIMETABLE = "timetable";
    public final static String TRAIN_ORDER_DETAIL_LOGISTICSDETAIL = "logisticsDetail";
    public final static String TRAIN_ORDER_DETAIL_ONLINEASSIT = "onlineAssit";
    public final static String TRAIN_ORDER_DETAIL_SHARE = "share";
    public final static String TRAIN_ORDER_DETAIL_REFUND = "refund";
    public final static String TRAIN_ORDER_DETAIL_TOHOTEL = "toHotel";
    public final static String TRAIN_ORDER_DETAIL_PAYDETAIL = "payDetail";
    public final static String TRAIN_ORDER_DETAIL_DETAIL = "detail";
    public final static String TRAIN_ORDER_DETAIL_ALLRETREAT = "allRetreat";
    public final static String TRAIN_ORDER_DETAIL_BOOKINGBYEXPRESS = "bookingByExpress";
    public final static String TRAIN_ORDER_DETAIL_PAY = "pay";
    public final static String TRAIN_ORDER_DETAIL_REFRESH_SHEAT = "refreshSeat";
    public final static String TRAIN_ORDER_DETAIL_FAILUREREASON = "failureReason";
    public final static String TRAIN_ORDER_DETAIL_RETURNBOOKING = "returnBooking";
    public final static String TRAIN_ORDER_DETAIL_GETHOTELGIFT = "getHotelGift";
    public final static String TRAIN_ORDER_DETAIL_REFUNDASSURE = "refundAssure";

    // 填写订单页
    public final static String TRAIN_FILLIN_ORDER_PAGE = "trainFillinOrderPage";
    /**
     * Add and delete spots come in separate pairs for passengers and for children, so additions
     * and removals are counted apart.
     */
    public final static String TRAIN_FILLIN_BACK = "back";
    public final static String TRAIN_FILLIN_CANCELORDER = "cancelOrder";
    public final static String TRAIN_FILLIN_VIEWORDER = "viewOrder";
    public final static String TRAIN_FILLIN_LOGIN = "login";
    public final static String TRAIN_FILLIN_CONTACTLIST = "contactList";
    public final static String TRAIN_FILLIN_TIMETABLE = "timetable";
    public final static String TRAIN_FILLIN_BOOKINGREMINDER = "bookingReminder";
    public final static String TRAIN_FILLIN_SELECTSEAT = "selectSeat";
    public final static String TRAIN_FILLIN_ADD_PASSENGER = "addPassenger";
    public final static String TRAIN_FILLIN_DEL_PASSENGER = "delPassenger";
    public final static String TRAIN_FILLIN_ADD_CHILD = "addChild";
    public final static String TRAIN_FILLIN_DEL_CHILD = "delChild";
    public final static String TRAIN_FILLIN_CHECKINFO = "checkInfo";
    public final static String TRAIN_FILLIN_EXPRESSON = "expressOn";
    public final static String TRAIN_FILLIN_DELIVERADDRESS = "deliverAddress";
    public final static String TRAIN_FILLIN_DELIVERTODOOR = "deliverToDoor";
    public final static String TRAIN_FILLIN_INSURANCE = "insurance";
    public final static String TRAIN_FILLIN_PHONE = "phone";
    public final static String TRAIN_FILLIN_TRAINGIFT = "trainGift";
    public final static String TRAIN_FILLIN_SEATCHANGE = "seatChange";
    public final static String TRAIN_FILLIN_ALTERNATIVESEAT = "alternativeSeat";
    public final static String TRAIN_FILLIN_INSURANCEINVOICE = "insuranceInvoice";
    public final static String TRAIN_FILLIN_SUBMITORDER = "submitOrder";
    public final static String TRAIN_FILLIN_INSURANCE_REMINDER = "insuranceReminder";
    public final static String TRAIN_FILLIN_PAY = "pay";
    public final static String TRAIN_FILLIN_DETAIL = "detail";

    // 保险详情页
    public final static String TRAIN_INSURANCE_CHOOSE = "trainInsuranceChoose";
    /**
     * Two spots for the insurance choice page, one for accident cover and one for none.
     */
    public final static String TRAIN_INSURANCE_ACCIDENT = "accidentInsurance";
    public final static String TRAIN_INSURANCE_NO = "noInsurance";

    // 保险发票页
    public final static String TRAIN_INSURANCE_INVOICE_CHOOSE = "trainInsuranceInvoiceChoose";
    /**
     * newDeliverAddress is a third spot on the invoice page, beside the need and no invoice
     * choices.
     */
    public final static String TRAIN_INVOICE_NEED = "needInvoice";
    public final static String TRAIN_INVOICE_NO = "noInvoice";
    public final static String TRAIN_INVOICE_NEWADDRESS = "newDeliverAddress";

    // 12306代订页
    public final static String TRAIN_SEAT_12306_LOGIN = "12306Login";
    /**
     * Each of these values carries the 12306 prefix itself, so they stay distinct from the other
     * seat page spots such as booking.
     */
    public final static String TRAIN_SEAT_12306_ACCOUNT_CHANGE = "12306AccountChange";
    public final static String TRAIN_SEAT_12306_ACCOUNT_CANCEL = "12306AccountCancel";
    public final static String TRAIN_SEAT_12306_ACCOUNT_EXIT = "12306AccountExit";
    public final static String TRAIN_SEAT_12306_BOOKING = "12306Booking";
    public final static String TRAIN_SEAT_12306_RELOGIN = "12306Relogin";

    /**
     * Builds a two-entry map and records it as a show event. A null ch is stored as a null value,
     * since HashMap accepts null values.
     */
    public static void sendPageOpenEvent(String pageName, String ch) {
        HashMap<String, Object> segmentation = new HashMap<String, Object>();
        segmentation.put("page", pageName);
        segmentation.put("ch", ch);
        ElongCountly.recordShowEvent(segmentation);
    }

    /**
     * Records a click event whose page and clickSpot together identify the tap, because spot names
     * repeat across pages.
     */
    public static void sendClickEvent(String pageName, String clickSpotName) {
        HashMap<String, Object> segmentation = new HashMap<String, Object>();
        segmentation.put("page", pageName);
        segmentation.put("clickSpot", clickSpotName);
        ElongCountly.recordClickEvent(segmentation);
    }
}
