package com.elvetor.boxunparking;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.elvetor.boxunparking.activity.HospitalDiscountsActivity;
import com.elvetor.boxunparking.activity.ParkAddressActivity;
import com.elvetor.boxunparking.activity.PublicParkActivity;
import com.elvetor.boxunparking.activity.ScanCouponResultActivity;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.OldParking;
import backend.Parking;
import backend.Store;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The older parking screens: a merchant's coupon by QR code, the hospital discount, registering a public lot. */
public class OldParkingTest extends AppTest {

    private static long lastClick;

    /** The older screens ignore a tap that comes within 1.5 s (of the wall clock) of the last one. */
    private static void click(Activity screen, int id) throws InterruptedException {
        Thread.sleep(Math.max(0, lastClick + 1600 - System.currentTimeMillis()));
        screen.findViewById(id).performClick();
        lastClick = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Store.Account loggedIn(String phone, String plate) {
        Store.Account account = backend.store.createAccount(phone);
        SharedpreferenceUtils.getEditor(RuntimeEnvironment.getApplication())
                .putString(ConstantUtil.USER_ID, account.id)
                .putString(ConstantUtil.LICENCE_BIND_INFO, plate).commit();
        return account;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private ScanCouponResultActivity scanned(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanCouponResultActivity.class)
                .putExtra("scan_result_key", "http://coupon/get?id=" + id
                        + "&merchantCouponsId=MC1&merchantId=M1&application=1&money=99");
        return open(ScanCouponResultActivity.class, intent);
    }

    @Test
    public void aScannedCouponIsShownAndClaimed() throws Exception {
        Store.Account account = loggedIn("13700017001", "贵A17001");
        ScanCouponResultActivity screen = scanned("C101");
        // The value shown is the server's, not the one the code carries.
        waitFor(() -> "10".equals(text(screen, R.id.coupon_value_view)));
        click(screen, R.id.coupon_save);
        waitFor(() -> "优惠卷已成功领取!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(account.id, OldParking.coupons.get("C101").owner);

        ScanCouponResultActivity again = scanned("C101");
        waitFor(() -> "该优惠券已被领取".equals(text(again, R.id.msg_view)));
    }

    @Test
    public void aCodeWithoutItsPartsIsInvalid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanCouponResultActivity.class)
                .putExtra("scan_result_key", "http://coupon/get?id=C102&merchantId=M1");
        ScanCouponResultActivity screen = open(ScanCouponResultActivity.class, intent);
        assertEquals("二维码无效", text(screen, R.id.msg_view));
        assertNull(OldParking.coupons.get("C102").owner);
    }

    /** The screen's location client reports a fix near the hospital lot, as AMap's service would. */
    private static void locatedAt(HospitalDiscountsActivity screen, double lat, double lng) {
        AMapLocation fix = new AMapLocation("test");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        ((AMapLocationListener) screen).onLocationChanged(fix);
    }

    @Test
    public void aHospitalDiscountIsClaimedOnceAndKeptInTheHistory() throws Exception {
        loggedIn("13700017002", "贵A17002");
        HospitalDiscountsActivity screen = open(HospitalDiscountsActivity.class);
        locatedAt(screen, 26.5790, 106.7140);
        waitFor(() -> "省人民医院停车场".equals(text(screen, R.id.tv_hospital_location)));
        ((EditText) screen.findViewById(R.id.et_discounts_code)).setText("MZ0001");
        click(screen, R.id.tv_submit);
        waitFor(() -> "优惠提交成功".equals(ShadowToast.getTextOfLatestToast()));
        OldParking.HospitalDiscount claimed = OldParking.discounts.get(OldParking.discounts.size() - 1);
        assertEquals("MZ0001", claimed.number);
        assertEquals("贵A17002", claimed.carNumber);
        RecyclerView history = screen.findViewById(R.id.rel_history_record);
        assertEquals(1, history.getAdapter().getItemCount());

        click(screen, R.id.tv_submit);
        waitFor(() -> "该单号已使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, history.getAdapter().getItemCount());
    }

    /** The address picker lists what AMap's place search answers, and the user taps the first. */
    private static Intent pickedAddress(ParkAddressActivity picker, PoiItem place) {
        ArrayList<PoiItem> places = new ArrayList<>();
        places.add(place);
        picker.onPoiSearched(PoiResult.createPagedResult(new PoiSearch.Query("金阳", "", ""), null, null, null, 10, 1, places), 1000);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        return shadowOf(picker).getResultIntent();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aPublicLotIsRegisteredAtThePickedAddress() throws Exception {
        loggedIn("13700017003", "贵A17003");
        PublicParkActivity form = open(PublicParkActivity.class);
        click(form, R.id.public_parking_address_edt);
        Intent asked = shadowOf(form).getNextStartedActivity();
        assertEquals(ParkAddressActivity.class.getName(), asked.getComponent().getClassName());
        PoiItem place = new PoiItem("B0001", new LatLonPoint(26.6510, 106.6320), "金阳客车站", "贵阳市观山湖区金阳南路");
        place.setCityName("贵阳市");
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, pickedAddress(open(ParkAddressActivity.class, asked), place));
        assertEquals("贵阳市观山湖区金阳南路", text(form, R.id.public_parking_address_edt));

        type(form, R.id.public_parking_name_edt, "金阳客车站停车场");
        type(form, R.id.public_parking_chewei_edt, "80");
        type(form, R.id.public_parking_contactname_edt, "王师傅");
        type(form, R.id.public_parking_contactphone_edt, "13700017004");
        type(form, R.id.cash_count_edt, "3元/小时");
        click(form, R.id.public_parking_submit_btn);
        waitFor(form::isFinishing);
        Parking.Lot lot = null;
        for (Parking.Lot each : Parking.lots.values()) {
            if ("金阳客车站停车场".equals(each.parkname)) {
                lot = each;
            }
        }
        assertEquals("106.632,26.651", lot.lnglat);
        assertEquals("80", lot.remainparknum);

        // The same lot is not registered twice.
        PublicParkActivity again = open(PublicParkActivity.class);
        shadowOf(again).receiveResult(asked, Activity.RESULT_OK, pickedAddress(open(ParkAddressActivity.class, asked), place));
        type(again, R.id.public_parking_name_edt, "金阳客车站停车场");
        type(again, R.id.public_parking_chewei_edt, "80");
        type(again, R.id.public_parking_contactname_edt, "王师傅");
        type(again, R.id.public_parking_contactphone_edt, "13700017004");
        click(again, R.id.public_parking_submit_btn);
        waitFor(() -> "该停车场已登记".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
