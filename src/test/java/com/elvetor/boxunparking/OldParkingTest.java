package com.elvetor.boxunparking;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.elvetor.boxunparking.activity.HospitalDiscountsActivity;
import com.elvetor.boxunparking.activity.ScanCouponResultActivity;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.OldParking;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The older parking screens: a merchant's coupon by QR code, the hospital discount. */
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
        waitFor(() -> account.id.equals(OldParking.coupons.get("C101").owner));
        assertEquals("优惠卷已成功领取!", ShadowToast.getTextOfLatestToast());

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
}
