/*
 * Tests the parking map against the backend's lot table and a stubbed map engine. openMap goes
 * from the home screen to the map, answers its permission request and feeds a location fix at
 * HERE; cameraStops then sets MapEngine's centre and size and reports the camera stop, which leads
 * to the lot query whose markers the tests read back through reflection. Tapping a marker shows
 * the lot's card, and navigation looks for installed map apps, which tests add to Robolectric's
 * package manager and the @After method removes again. The test that removes a lot from
 * Parking.lots puts it back in finally.
 */
package com.elvetor.boxunparking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.elvetor.boxunparking.index.MainActivity;
import com.elvetor.boxunparking.model.entity.ParkInfo;
import com.elvetor.boxunparking.presenter.NearParkPresenter;
import com.elvetor.boxunparking.uiview.activity.UIMapParkActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.Parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Parking lots on the map, a lot's details, navigating to it. */
public class ParkingTest extends AppTest {
    /**
     * The same point serves as the device's location fix and as the camera's centre.
     */
    private static final LatLng HERE = new LatLng(26.639838, 106.646391);

    @After
    public void uninstallMapApps() {
        // Removing both packages after every test keeps an installed map app from carrying over
        // into the next test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.autonavi.minimap");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.baidu.BaiduMap");
    }

    /** Opens the map from home, grants the location, and the device reports a fix at HERE. */
    private UIMapParkActivity openMap() {
        // The map shows the lots the server starts with: lots that users registered (older screens' tests) go.
        synchronized (backend.store) {
            // Done under the store's lock so the backend, taking the same lock, does not read the
            // map mid-change.
            Parking.lots.keySet().removeIf(id -> id.startsWith("R"));
        }
        MainActivity home = open(MainActivity.class);
        home.findViewById(R.id.ll_parking_box).performClick();
        UIMapParkActivity map = open(UIMapParkActivity.class, shadowOf(home).getNextStartedActivity());
        // The map's first started activity is the permission request; it is answered with
        // RESULT_OK and the code the screen expects.
        shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("permission_code", 1002));
        AMapLocation fix = new AMapLocation("gps");
        fix.setCity("贵阳市");
        fix.setLatitude(HERE.latitude);
        fix.setLongitude(HERE.longitude);
        // Calls the location callback directly, as the location service would.
        map.onLocationChanged(fix);
        // Because getNextStartedActivity takes each pending intent off the queue, later calls in
        // the tests see only what is started after this.
        while (shadowOf(map).getNextStartedActivity() != null) {
            // drops the requests for the permission screen, answered above
        }
        return map;
    }

    /** The map comes to rest around HERE, as the engine reports once the camera has moved. */
    private static List<Marker> cameraStops(UIMapParkActivity map) throws Exception {
        TextureMapView view = map.findViewById(R.id.map);
        // MapEngine is set before the camera stop is reported, so the visible area is worked out
        // from HERE and the map view's own size.
        MapEngine.centre = HERE;
        MapEngine.width = view.getWidth();
        MapEngine.height = view.getHeight();
        map.onCameraChangeFinish(view.getMap().getCameraPosition());
        return markers(map);
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(UIMapParkActivity map) throws Exception {
        // Reads the private markerList by reflection; a renamed field makes getDeclaredField throw
        // NoSuchFieldException.
        Field field = UIMapParkActivity.class.getDeclaredField("markerList");
        field.setAccessible(true);
        final List<Marker> markers = (List<Marker>) field.get(map);
        // Waits on the same list object, so this only sees markers if the screen adds to that list
        // rather than replacing the field.
        waitFor(() -> !markers.isEmpty());
        return markers;
    }

    private static List<String> ids(List<Marker> markers) {
        List<String> ids = new ArrayList<>();
        for (Marker marker : markers) {
            ids.add(((ParkInfo) marker.getObject()).getId());
        }
        // Sorted so the comparison does not depend on the order markers were added.
        java.util.Collections.sort(ids);
        return ids;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the lot's marker and waits for its card. */
    private static void tap(UIMapParkActivity map, List<Marker> markers, String id) throws Exception {
        // If no marker has the id nothing is tapped, and the wait below has nothing that would
        // show the card.
        for (Marker marker : markers) {
            if (id.equals(((ParkInfo) marker.getObject()).getId())) {
                map.onMarkerClick(marker);
            }
        }
        waitFor(() -> map.findViewById(R.id.ll_bottom_park).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theMapShowsTheLotsInViewAndATappedLotWithItsFreeSpacesNow() throws Exception {
        UIMapParkActivity map = openMap();
        List<Marker> markers = cameraStops(map);
        // P003 lies just beyond the visible area, P004 in another city.
        assertEquals(java.util.Arrays.asList("P001", "P002"), ids(markers));

        // Changed on the server after the markers were drawn, so seeing 40 on the card shows it
        // fetched the lot when tapped.
        Parking.lots.get("P001").remainparknum = "40";
        tap(map, markers, "P001");
        assertEquals("南明区人民广场停车场", text(map, R.id.tv_park_name));
        assertEquals("在线支付", text(map, R.id.tv_pay_type));
        assertEquals("40", text(map, R.id.tv_remaining_park_num));
        assertEquals("收费标准：5元/小时", text(map, R.id.tv_park_price));
        assertEquals("免费时长：15分钟", text(map, R.id.tv_park_price_tips));
        // Accepts a distance from 200 up to just under 300 metres, with optional decimals; the
        // message shows the actual text.
        assertTrue(text(map, R.id.tv_distance), text(map, R.id.tv_distance).matches("距离2\\d\\d(\\.\\d+)?m"));
        // The lot's photo, served by the server: 8 x 6 pixels.
        ImageView photo = map.findViewById(R.id.iv_park_picture);
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 8);

        // A tap elsewhere on the map hides the card.
        map.onMapClick(HERE);
        assertEquals(View.GONE, map.findViewById(R.id.ll_bottom_park).getVisibility());
    }

    @Test
    public void aroundAPointTheLotsWithinThreeKilometresAreFound() throws Exception {
        UIMapParkActivity map = openMap();
        // Longitude goes first and latitude second, both as strings; this radius search also finds
        // P003, which the camera's view left out.
        new NearParkPresenter(map, map).getParkList(String.valueOf(HERE.longitude), String.valueOf(HERE.latitude));
        assertEquals(java.util.Arrays.asList("P001", "P002", "P003"), ids(markers(map)));
    }

    @Test
    public void aLotTheServerNoLongerHoldsShowsWhatTheMapHadOfIt() throws Exception {
        UIMapParkActivity map = openMap();
        List<Marker> markers = cameraStops(map);
        // With P002 gone from the server the card has only the marker's data; finally puts the lot
        // back under its own id for the other tests.
        Parking.Lot gone = Parking.lots.remove("P002");
        try {
            tap(map, markers, "P002");
            assertEquals("云岩区中山路停车场", text(map, R.id.tv_park_name));
            assertEquals("暂不支持在线支付", text(map, R.id.tv_pay_type));
            assertEquals("12", text(map, R.id.tv_remaining_park_num));
        } finally {
            Parking.lots.put(gone.id, gone);
        }
    }

    @Test
    public void navigationOpensTheAMapApp() throws Exception {
        // The package is installed before the map opens so the navigation click finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(
                packageInfo("com.autonavi.minimap"));
        UIMapParkActivity map = openMap();
        List<Marker> markers = cameraStops(map);
        tap(map, markers, "P001");
        map.findViewById(R.id.iv_nagative).performClick();
        Intent navi = shadowOf(map).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navi.getPackage());
        Uri uri = navi.getData();
        assertEquals("androidamap", uri.getScheme());
        assertEquals("26.6412", uri.getQueryParameter("lat"));
        assertEquals("106.6481", uri.getQueryParameter("lon"));
    }

    @Test
    public void withoutAMapNavigationOpensBaiduMapsOrSaysThereIsNoMapApp() throws Exception {
        UIMapParkActivity map = openMap();
        List<Marker> markers = cameraStops(map);
        tap(map, markers, "P001");
        map.findViewById(R.id.iv_nagative).performClick();
        // With no map app installed nothing is started and a toast is shown instead.
        assertNull(shadowOf(map).getNextStartedActivity());
        assertEquals("当前手机未安装地图软件，功能不可用。", ShadowToast.getTextOfLatestToast());

        // Installing the second app on the already open screen shows the check is made again on
        // each click.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(
                packageInfo("com.baidu.BaiduMap"));
        map.findViewById(R.id.iv_nagative).performClick();
        Intent navi = shadowOf(map).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", navi.getPackage());
        assertEquals("bdapp", navi.getData().getScheme());
        // Baidu's coordinates lie a little north-east of AMap's.
        String[] location = navi.getData().getQueryParameter("location").split(",");
        // Only the direction and a minimum shift are checked: latitude more than 0.003 and
        // longitude more than 0.006 above the AMap values.
        assertTrue(Double.parseDouble(location[0]) - 26.6412 > 0.003);
        assertTrue(Double.parseDouble(location[1]) - 106.6481 > 0.006);
    }

    /**
     * A PackageInfo with just a name, enough for the shadow package manager's installPackage.
     */
    static android.content.pm.PackageInfo packageInfo(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        return info;
    }
}
