/*
 * Drives the older parking screens under Robolectric against an in-process backend whose static
 * stores (OldParking.coupons, OldParking.discounts, the favourites, Parking.lots, backend.store)
 * the tests seed first and read back afterwards to check what each screen sent. Each test logs a
 * user in by writing an account id and a bound plate into shared preferences. It then opens a
 * screen through the inherited open helper and feeds it location fixes and place-search answers by
 * calling its AMap listener methods directly. Next it taps views and uses waitFor until the reply
 * shows in a view, a toast or the store. Taps on screens that debounce clicks go through click,
 * which spaces them using the static lastClick time.
 */
package com.elvetor.boxunparking;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.elvetor.boxunparking.activity.CollectActivity;
import com.elvetor.boxunparking.activity.GaodeMarthActivity;
import com.elvetor.boxunparking.activity.HospitalDiscountsActivity;
import com.elvetor.boxunparking.activity.InquireActivity;
import com.elvetor.boxunparking.activity.ParkAddressActivity;
import com.elvetor.boxunparking.activity.ParkInfoActivity;
import com.elvetor.boxunparking.activity.PublicParkActivity;
import com.elvetor.boxunparking.activity.ScanCouponResultActivity;
import com.elvetor.boxunparking.activity.SearchParkActivity;
import com.elvetor.boxunparking.activity.SearchParkByKeyActivity;
import com.elvetor.boxunparking.activity.SearchPublicParkResultActivity;
import com.elvetor.boxunparking.activity.SearchResultActivity;
import com.elvetor.boxunparking.fragment.CollectFragment;
import com.elvetor.boxunparking.fragment.HomeFragment;
import com.elvetor.boxunparking.model.MarkerModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.OldParking;
import backend.Parking;
import backend.Store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older parking screens: searching lots by key, a lot's details, favourites, a merchant's
 * coupon by QR code, the hospital discount, registering a public lot.
 */
public class OldParkingTest extends AppTest {

    /**
     * Wall-clock time in milliseconds of the last tap made through click. It starts at zero, so
     * the first tap does not wait, and being static it carries over from one test to the next.
     */
    private static long lastClick;

    /** The older screens ignore a tap that comes within 1.5 s (of the wall clock) of the last one. */
    private static void click(Activity screen, int id) throws InterruptedException {
        // Sleeps out whatever is left of 1600 ms since the last tap, which is 100 ms past the 1.5
        // s window. For example, a tap 400 ms after the previous one sleeps 1200 ms, and Math.max
        // keeps the wait at zero once the window has passed.
        Thread.sleep(Math.max(0, lastClick + 1600 - System.currentTimeMillis()));
        screen.findViewById(id).performClick();
        // Stamped after the tap, so the next wait counts from when this tap landed.
        lastClick = System.currentTimeMillis();
        // Runs the main-looper tasks the tap posted, so their view updates have happened before
        // the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates a backend account for phone and stores its id and plate under the keys the screens
     * read as the signed-in user. commit writes synchronously, so a screen opened right after sees
     * them.
     */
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

    /**
     * Opens the coupon screen as if a QR code had been scanned that carries the coupon id along
     * with merchant coupon, merchant, application and money parameters. The invalid-code test
     * leaves some of these out.
     */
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
        // Claiming records the signed-in account as the coupon's owner in the backend.
        assertEquals(account.id, OldParking.coupons.get("C101").owner);

        // Scanning the same id again, now that it has an owner, shows the already-claimed message
        // instead.
        ScanCouponResultActivity again = scanned("C101");
        waitFor(() -> "该优惠券已被领取".equals(text(again, R.id.msg_view)));
    }

    @Test
    public void aCodeWithoutItsPartsIsInvalid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanCouponResultActivity.class)
                .putExtra("scan_result_key", "http://coupon/get?id=C102&merchantId=M1");
        ScanCouponResultActivity screen = open(ScanCouponResultActivity.class, intent);
        // Checked without waitFor, because the message is already set once the screen has opened;
        // the coupon is left with no owner.
        assertEquals("二维码无效", text(screen, R.id.msg_view));
        assertNull(OldParking.coupons.get("C102").owner);
    }

    /** The screen's location client reports a fix near the hospital lot, as AMap's service would. */
    private static void locatedAt(HospitalDiscountsActivity screen, double lat, double lng) {
        // A hand-built fix handed straight to the screen's listener, with coordinates close to the
        // hospital lot the backend knows.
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
        // The newest entry in the backend's discount list is the one this submit added, tied to
        // the number typed and the bound plate.
        OldParking.HospitalDiscount claimed = OldParking.discounts.get(OldParking.discounts.size() - 1);
        assertEquals("MZ0001", claimed.number);
        assertEquals("贵A17002", claimed.carNumber);
        RecyclerView history = screen.findViewById(R.id.rel_history_record);
        // A successful claim is added to the on-screen history.
        assertEquals(1, history.getAdapter().getItemCount());

        // Submitting the same number again is refused, and the history stays at one row.
        click(screen, R.id.tv_submit);
        waitFor(() -> "该单号已使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, history.getAdapter().getItemCount());
    }

    /** AMap's place search answers the screen with this one place. */
    private static void found(PoiSearch.OnPoiSearchListener screen, String key, PoiItem place) {
        // The query carries the key the screen searched with, so the screen can tell which of its
        // searches an answer belongs to; thePlacePickedIsFromTheLatestSearch depends on this. It
        // asks for page 0 with a page size of 10.
        PoiSearch.Query query = new PoiSearch.Query(key, "", "贵阳市");
        query.setPageSize(10);
        query.setPageNum(0);
        ArrayList<PoiItem> places = new ArrayList<>();
        places.add(place);
        // A single-page result holding just this place, delivered with 1000 as the search's result
        // code.
        screen.onPoiSearched(PoiResult.createPagedResult(query, null, null, null, 10, 1, places), 1000);
    }

    /** The picker knows the city from a location fix, and the user types key. */
    private static void typed(GaodeMarthActivity picker, String key) {
        // The fix only sets the city name, which gives the picker a city to search in before the
        // key is typed.
        AMapLocation fix = new AMapLocation("test");
        fix.setCity("贵阳市");
        picker.onLocationChanged(fix);
        ((EditText) picker.findViewById(R.id.detail_address_edt)).setText(key);
    }

    /** The list's rows as the screen lays them out. */
    private static RecyclerView laidOut(Activity screen, int list) {
        RecyclerView view = screen.findViewById(list);
        // getChildAt finds rows only after the RecyclerView has been measured and laid out, so
        // this forces one pass over a 480 by 800 area.
        view.measure(480, 800);
        view.layout(0, 0, 480, 800);
        return view;
    }

    /** The user taps the first place listed, and the screen closes with its answer. */
    private static Intent pickFirst(Activity picker) {
        laidOut(picker, R.id.recycler_view).getChildAt(0).performClick();
        // Tapping the row makes the picker set its result; the shadow returns the intent that was
        // passed to setResult.
        return shadowOf(picker).getResultIntent();
    }

    private static Intent pickedAddress(ParkAddressActivity picker, PoiItem place) {
        // The key is the same for every pick; only the place passed in matters to the callers.
        found(picker, "金阳", place);
        return pickFirst(picker);
    }

    @Test
    public void thePlacePickedIsFromTheLatestSearch() throws Exception {
        GaodeMarthActivity picker = open(GaodeMarthActivity.class);
        typed(picker, "人民");
        // Two searches are typed, older text first, so the answers below come back in the opposite
        // order.
        typed(picker, "人民医院");
        found(picker, "人民医院", new PoiItem("B0003", new LatLonPoint(26.57, 106.71), "省人民医院", "贵阳市南明区中华南路"));
        // The search for the older text answers last.
        found(picker, "人民", new PoiItem("B0002", new LatLonPoint(26.64, 106.64), "人民广场", "贵阳市南明区"));
        // Although the older search answered last, the first row is still the latest search's
        // place.
        Intent picked = pickFirst(picker);
        assertEquals("省人民医院", picked.getStringExtra("address"));
        // The latitude comes back in the result intent as a string.
        assertEquals("26.57", picked.getStringExtra("lat"));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aPublicLotIsRegisteredAtThePickedAddress() throws Exception {
        loggedIn("13700017003", "贵A17003");
        PublicParkActivity form = open(PublicParkActivity.class);
        // Tapping the address field starts the address picker instead of allowing the address to
        // be typed.
        click(form, R.id.public_parking_address_edt);
        Intent asked = shadowOf(form).getNextStartedActivity();
        assertEquals(ParkAddressActivity.class.getName(), asked.getComponent().getClassName());
        PoiItem place = new PoiItem("B0001", new LatLonPoint(26.6510, 106.6320), "金阳客车站", "贵阳市观山湖区金阳南路");
        place.setCityName("贵阳市");
        // Runs the picker on the exact intent the form started and returns the picker's result to
        // the form, as onActivityResult would.
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, pickedAddress(open(ParkAddressActivity.class, asked), place));
        // The form shows the place's street address, not its title.
        assertEquals("贵阳市观山湖区金阳南路", text(form, R.id.public_parking_address_edt));

        type(form, R.id.public_parking_name_edt, "金阳客车站停车场");
        type(form, R.id.public_parking_chewei_edt, "80");
        type(form, R.id.public_parking_contactname_edt, "王师傅");
        type(form, R.id.public_parking_contactphone_edt, "13700017004");
        type(form, R.id.cash_count_edt, "3元/小时");
        type(form, R.id.parking_catory, "医院");
        click(form, R.id.public_parking_submit_btn);
        // A successful registration closes the form.
        waitFor(form::isFinishing);
        Parking.Lot lot = null;
        // Lots are keyed by id, so the new lot is located by scanning for its name.
        for (Parking.Lot each : Parking.lots.values()) {
            if ("金阳客车站停车场".equals(each.parkname)) {
                lot = each;
            }
        }
        // The position is stored as longitude then latitude, joined by a comma, with trailing
        // zeros dropped: 106.6320 and 26.6510 become 106.632,26.651.
        assertEquals("106.632,26.651", lot.lnglat);
        // The space count typed on the form is stored as the lot's remaining spaces.
        assertEquals("80", lot.remainparknum);
        assertEquals("医院", lot.publictype);

        // The same lot is not registered twice.
        PublicParkActivity again = open(PublicParkActivity.class);
        // The second form reuses the first picker intent and the same place, so the address is
        // identical.
        shadowOf(again).receiveResult(asked, Activity.RESULT_OK, pickedAddress(open(ParkAddressActivity.class, asked), place));
        type(again, R.id.public_parking_name_edt, "金阳客车站停车场");
        type(again, R.id.public_parking_chewei_edt, "80");
        type(again, R.id.public_parking_contactname_edt, "王师傅");
        type(again, R.id.public_parking_contactphone_edt, "13700017004");
        click(again, R.id.public_parking_submit_btn);
        waitFor(() -> "该停车场已登记".equals(ShadowToast.getTextOfLatestToast()));
        // A refused registration keeps the form open.
        assertFalse(again.isFinishing());
    }

    /** The older tabs have no host in the app; a plain activity holds one, as its tab host did. */
    private FragmentActivity hosting(Fragment tab) {
        // A bare FragmentActivity serves as the host. commitNow attaches the tab synchronously, so
        // its views exist by the time this returns.
        FragmentActivity host = open(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return host;
    }

    @Test
    public void theHomeTabShowsTheServersBanners() throws Exception {
        FragmentActivity host = hosting(new HomeFragment());
        ViewPager banners = host.findViewById(R.id.top_viewpager);
        // Waits until the pager has one page for each banner the backend holds, and at least one
        // page in total.
        waitFor(() -> banners.getAdapter().getCount() == backend.store.banners.size() && banners.getAdapter().getCount() > 0);
        // The dot of the page shown stands out from the others.
        ViewGroup dots = host.findViewById(R.id.indicator);
        // Compares the resource each dot's drawable was created from: dot 0 uses the checked icon
        // and dot 1 the unchecked one. This requires at least two banners.
        assertEquals(R.mipmap.icon_ad_check, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_ad_uncheck, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void favouritesAreListedAndOneIsTakenOut() throws Exception {
        Store.Account account = loggedIn("13700017005", "贵A17005");
        // Favourites are seeded straight into the backend as lot ids, and the tab loads them from
        // there.
        OldParking.favouritesOf(account.id).addAll(Arrays.asList("P001", "P003"));
        FragmentActivity host = hosting(new CollectFragment());
        RecyclerView list = host.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        // findViewById returns the first matching view, so this reads the name shown in the first
        // row.
        assertEquals("南明区人民广场停车场", text(host, R.id.text_view));

        // A long press on a row's card takes that lot out of the favourites.
        list.getChildAt(0).findViewById(R.id.cv_item).performLongClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Only P003 remains.
        assertEquals(Arrays.asList("P003"), OldParking.favouritesOf(account.id));

        // The favourites page lists the one left, and its star takes it out.
        CollectActivity page = open(CollectActivity.class);
        RecyclerView rows = page.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        View row = laidOut(page, R.id.recycler_view).getChildAt(0);
        assertEquals("花果园购物中心停车场", text(page, R.id.tv_park_name));
        // Tapping the filled star unfavourites the lot. The row stays and its empty-star icon
        // becomes visible, so each poll lays the list out again to see the rebound row.
        row.findViewById(R.id.iv_collect).performClick();
        waitFor(() -> laidOut(page, R.id.recycler_view).getChildAt(0).findViewById(R.id.iv_not_collect).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList(), OldParking.favouritesOf(account.id));
    }

    @Test
    public void lotsAreFoundAroundTheSearchedPlaceWhichStaysInTheHistory() throws Exception {
        loggedIn("13700017006", "贵A17006");
        SearchParkByKeyActivity search = open(SearchParkByKeyActivity.class);
        AMapLocation fix = new AMapLocation("test");
        fix.setCity("贵阳市");
        ((AMapLocationListener) search).onLocationChanged(fix);
        ((EditText) search.findViewById(R.id.key_input)).setText("花果园");
        found(search, "花果园", new PoiItem("B0004", new LatLonPoint(26.6445, 106.6520), "花果园购物中心", "贵阳市南明区花果园大街"));
        // Choosing the found place opens the results screen and also records the place in the
        // search history.
        laidOut(search, R.id.amp_list_view).getChildAt(0).performClick();
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.history_list_view)).getAdapter().getItemCount());

        SearchResultActivity list = open(SearchResultActivity.class, results);
        // At least three lots are expected around the searched place.
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.result_list_view)).getAdapter().getItemCount() >= 3);
        // The nearest lot comes first, and a tap opens its details.
        laidOut(list, R.id.result_list_view);
        // The results are ordered nearest first, so the first row is the lot at the searched mall.
        assertEquals("花果园购物中心停车场", text(list, R.id.tv_near_park_name));
        list.findViewById(R.id.cv_item).performClick();
        // findViewById picks the first row's card; tapping it opens the details with the lot id as
        // parkId.
        assertEquals("P003", shadowOf(list).getNextStartedActivity().getStringExtra("parkId"));
    }

    @Test
    public void aLotsDetailsAreShownAndItIsAddedToAndTakenOutOfTheFavourites() throws Exception {
        Store.Account account = loggedIn("13700017007", "贵A17007");
        ParkInfoActivity info = details("P001");
        // The empty star shows while the lot is not a favourite. Tapping it adds the lot and
        // brings up the filled star, and tapping that removes the lot again.
        waitFor(() -> info.findViewById(R.id.iv_collect_no).getVisibility() == android.view.View.VISIBLE);
        info.findViewById(R.id.iv_collect_no).performClick();
        waitFor(() -> OldParking.favouritesOf(account.id).contains("P001"));
        waitFor(() -> info.findViewById(R.id.iv_collect).getVisibility() == android.view.View.VISIBLE);
        info.findViewById(R.id.iv_collect).performClick();
        waitFor(() -> OldParking.favouritesOf(account.id).isEmpty());
    }

    @Test
    public void lotsAroundTheDestinationAreListedAndMarkedOnTheMap() throws Exception {
        SearchParkActivity search = open(SearchParkActivity.class);
        click(search, R.id.key_input);
        Intent asked = opened(search, GaodeMarthActivity.class);
        GaodeMarthActivity picker = open(GaodeMarthActivity.class, asked);
        typed(picker, "花果园");
        found(picker, "花果园", new PoiItem("B0004", new LatLonPoint(26.6445, 106.6520), "花果园购物中心", "贵阳市南明区花果园大街"));
        Intent picked = pickFirst(picker);
        // The picker's own result code and intent are delivered back to the search screen.
        shadowOf(search).receiveResult(asked, shadowOf(picker).getResultCode(), picked);
        click(search, R.id.do_search);
        Intent results = opened(search, SearchPublicParkResultActivity.class);
        // The destination's longitude is passed on as a string, so 106.6520 arrives as 106.652.
        assertEquals("106.652", results.getStringExtra("lng"));
        SearchPublicParkResultActivity found = open(SearchPublicParkResultActivity.class, results);
        waitFor(() -> {
            RecyclerView list = found.findViewById(R.id.rcv_park_list);
            return list.getAdapter() != null && list.getAdapter().getItemCount() >= 3;
        });
        click(found, R.id.ibt_map);
        InquireActivity map = open(InquireActivity.class, shadowOf(found).getNextStartedActivity());
        // The map's marker list is private, so it is read by reflection. Each marker's object is a
        // MarkerModel.ListBean carrying the lot id.
        java.lang.reflect.Field field = InquireActivity.class.getDeclaredField("markerList");
        field.setAccessible(true);
        List<String> marked = new ArrayList<>();
        for (Marker marker : (List<Marker>) field.get(map)) {
            marked.add(((MarkerModel.ListBean) marker.getObject()).getId());
        }
        // P001 to P003 are marked around the destination, and P004 is left off the map.
        assertEquals(true, marked.containsAll(Arrays.asList("P001", "P002", "P003")));
        assertEquals(false, marked.contains("P004"));
    }
}
