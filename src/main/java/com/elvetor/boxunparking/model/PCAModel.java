/*
 * Loads the province/city/district tree, caches it as JSON in the local pca_record table, and
 * answers two kinds of lookup against it. loadPCA prefers the cached tree and falls back to the
 * network, saving only fresh network results. It then moves the FIRST_CODE entry to the front and
 * publishes the list into the static PCA. getPCAByCodes turns three codes into joined names using
 * PCA. findPCA fills the separate static _PCA in the same way, reverse-geocodes a coordinate with
 * AMap, and matches the returned district code against _PCA to get the province and city codes.
 * The two static lists are filled independently, so code that reads one cannot assume the other is
 * loaded.
 */
package com.elvetor.boxunparking.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.elvetor.boxunparking.core.app.MyApplication;
import com.elvetor.boxunparking.db.ISQLite;
import com.elvetor.boxunparking.http.BaseObserver;
import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.model.api.PCAApi;
import com.elvetor.boxunparking.model.entity.MyLocation;
import com.elvetor.boxunparking.model.entity.PCAItem;
import com.elvetor.boxunparking.presenter.PCAPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//省市区读取并进行定位获取省市区模型
public class PCAModel extends BaseModel<PCAApi> {
    /**
     * Id of the top-level entry that loadPCA moves to the head of the list.
     */
    public static final String FIRST_CODE = "520000";
    /**
     * Filled by loadPCA and shared by all instances. Each successful load replaces the previous
     * contents.
     */
    public static final List<PCAItem> PCA = new ArrayList<>();
    /**
     * Tree used only by findPCA and findCodes. It is filled once, while empty, and is read and
     * written under its own lock.
     */
    public static final List<PCAItem> _PCA = new ArrayList<>();
    /**
     * Lazily created shared instance that has no presenter; see getModel.
     */
    private static PCAModel model;
    /**
     * A single GeocodeSearch is shared by all instances and created by the first constructor call.
     */
    private static GeocodeSearch search;
    private PCAPresenter presenter;
    private PCAApi pcaApi;
    private ISQLite DB;

    /**
     * The instance returned here has a null presenter. Its loadPCA and findPCA callbacks therefore
     * do nothing, and its loadPCA never fills PCA. getPCAByCodes works on it only after another
     * instance has filled PCA.
     */
    public static PCAModel getModel() {
        if (model == null)
            model = new PCAModel(null);
        return model;
    }

    public PCAModel(PCAPresenter presenter) {
        super(PCAApi.class);
        this.presenter = presenter;
        pcaApi = NEW_BUILDER.build().create(PCAApi.class);
        DB = MyApplication.getInstance().DB;
        if (search == null)
            search = new GeocodeSearch(MyApplication.getInstance());
    }

    //获取所有的省市区
    public final void loadPCA() {
        // Seeding the chain with just(1) puts the database read inside the chain, so
        // subscribeOn(io) moves it off the calling thread.
        Observable.just(1)
                .concatMap(new Function<Integer, Observable<BaseResponse<List<PCAItem>>>>() {
                    @Override
                    public Observable<BaseResponse<List<PCAItem>>> apply(@NonNull Integer integer) throws Exception {
                        //获取本地所有区域信息
                        Cursor query = DB.query("select content,updateTime from pca_record", null);
                        int count = query.getCount();
                        List<PCAItem> result = null;
                        if (count != 0) {
                            Gson gson=new Gson();
                            Type type=new TypeToken<List<PCAItem>>(){}.getType();
                            // Every row is parsed, but each one overwrites result, so only the
                            // content of the last row the cursor returns is kept.
                            while (query.moveToNext()) {
                                int columnIdx = query.getColumnIndex("content");
                                String re = query.getString(columnIdx);
                                result=gson.fromJson(re,type);
                            }
                        }
                        query.close();
                        // A missing row and an empty list both fall back to the network request.
                        if (result == null || result.size() == 0) {
                            //获取中国范围内所有区域
                            return pcaApi.loadPCA();
                        } else {
                            BaseResponse<List<PCAItem>> res = new BaseResponse<>();
                            // -8888 marks a response built from the cache. The next step uses it
                            // to tell cached data apart from a network result that needs saving.
                            res.setCode(-8888);
                            res.setResult(result);
                            return Observable.just(res);
                        }
                    }
                })
                .concatMap(new Function<BaseResponse<List<PCAItem>>, Observable<BaseResponse<List<PCAItem>>>>() {
                    @Override
                    public Observable<BaseResponse<List<PCAItem>>> apply(@NonNull BaseResponse<List<PCAItem>> listBaseResponse) throws Exception {
                        // Code 0 can only come from the network here, because cached responses
                        // still carry -8888. So only fresh data is written to pca_record.
                        if (listBaseResponse.getCode() == 0) {
                            if (DB != null) {
                                Map<String, String> values = new HashMap<>();
                                Gson gson = new Gson();
                                String json = gson.toJson(listBaseResponse.getResult());
                                values.put("content", json);
                                // Timestamp in milliseconds since the epoch. It is stored, but the
                                // queries shown here never read it.
                                values.put("updateTime", String.valueOf(System.currentTimeMillis()));
                                DB.insertRecord("pca_record", values);
                            }
                        }
                        if (listBaseResponse.getCode() == -8888) {
                            // Once the save has been decided, the cache marker becomes the normal
                            // success code, so both sources reach the observer in the same way.
                            // Any other code passes through unchanged.
                            listBaseResponse.setCode(0);
                        }
                        return Observable.just(listBaseResponse);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<PCAItem>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<PCAItem>> response) {
                        // Everything in this success path, including filling PCA, depends on a
                        // non-null presenter.
                        if (presenter != null) {
                            List<PCAItem> result = response.getResult();
                            Iterator<PCAItem> iterator = result.iterator();
                            PCAItem noneItem = null;
                            // Moves the first top-level item whose id equals FIRST_CODE to index 0
                            // and keeps the others in order. For example, ids X, 520000, Y become
                            // 520000, X, Y. If no item matches, the order is unchanged.
                            while (iterator.hasNext()) {
                                PCAItem next = iterator.next();
                                if (TextUtils.equals(next.getId(), FIRST_CODE)) {
                                    noneItem = next;
                                    iterator.remove();
                                    break;
                                }
                            }
                            if (noneItem != null)
                                result.add(0, noneItem);
                            // Replaces the shared static list with the reordered list.
                            PCA.clear();
                            PCA.addAll(result);
                            // response.getResult() is the same list object as result, so the
                            // presenter also receives the reordered list.
                            presenter.onLoadPCASuccess(response.getResult());
                        }
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onLoadPCAFailed(code, msg);
                        }
                    }
                });
    }

    //根据省市区编码查询出省市区对应字符串
    public String getPCAByCodes(String pCode, String cCode, String dCode) {
        // Returns this fixed message instead of names when PCA has not been filled yet.
        if (PCA.size() == 0)
            return "数据缺失!";
        // Names are concatenated with no separator, and the walk stops at the first level that has
        // no match. If pCode matches but cCode does not, only the province name is returned. If
        // pCode matches nothing, the result is an empty string.
        StringBuffer sb = new StringBuffer();
        for (PCAItem p : PCA) {
            if (TextUtils.equals(p.getId(), pCode)) {
                sb.append(p.getName());
                List<PCAItem> childs = p.getChilds();
                if (childs != null && childs.size() != 0) {
                    PCAItem c = findNameByCode(cCode, childs);
                    if (c != null) {
                        sb.append(c.getName());
                        List<PCAItem> childs1 = c.getChilds();
                        if (childs1 != null && childs1.size() != 0) {
                            PCAItem d = findNameByCode(dCode, childs1);
                            if (d != null) {
                                sb.append(d.getName());
                            }
                        }
                    }
                }
                // Stops at the first province whose id matches.
                break;
            }
        }
        return sb.toString();

    }

    /**
     * Linear search that returns the first item whose id equals code, or null if none does.
     * TextUtils.equals treats two nulls as equal, so a null code matches an item with a null id.
     */
    private PCAItem findNameByCode(String code, List<PCAItem> src) {
        for (PCAItem p : src) {
            if (TextUtils.equals(p.getId(), code)) {
                return p;
            }
        }
        return null;
    }

    //根据经纬度查询当前地址的省市区
    public final void findPCA(final MyLocation location) {
        // Seeded the same way as loadPCA, so the database read, the network call and the geocoding
        // all run on the io scheduler.
        Observable.just(1)
                .concatMap(new Function<Integer, Observable<BaseResponse<List<PCAItem>>>>() {
                    @Override
                    public Observable<BaseResponse<List<PCAItem>>> apply(@NonNull Integer integer) throws Exception {
                        //获取所有区域
                        if (_PCA.size() == 0) {

                            //获取本地所有区域信息
                            Cursor query = DB.query("select content,updateTime from pca_record", null);
                            int count = query.getCount();
                            List<PCAItem> result = null;
                            if (count != 0) {
                                Gson gson=new Gson();
                                Type type=new TypeToken<List<PCAItem>>(){}.getType();
                                while (query.moveToNext()) {
                                    int columnIdx = query.getColumnIndex("content");
                                    String re = query.getString(columnIdx);
                                    result=gson.fromJson(re,type);
                                }
                            }
                            query.close();
                            if (result == null || result.size() == 0) {
                                //获取中国范围内所有区域
                                return pcaApi.loadPCA();
                            } else {
                                BaseResponse<List<PCAItem>> res = new BaseResponse<>();
                                res.setCode(-8888);
                                res.setResult(result);
                                return Observable.just(res);
                            }
                        } else {
                            // This response carries no list; the later steps read _PCA directly.
                            BaseResponse<List<PCAItem>> res = new BaseResponse<>();
                            res.setCode(-9999);
                            return Observable.just(res);
                        }
                    }
                })
                .concatMap(new Function<BaseResponse<List<PCAItem>>, Observable<BaseResponse<MyLocation>>>() {
                    @Override
                    public Observable<BaseResponse<MyLocation>> apply(@NonNull BaseResponse<List<PCAItem>> listBaseResponse) throws Exception {
                        //将从接口获取的省市区信息存入到本地数据库
                        if (listBaseResponse.getCode() == 0) {
                            if (DB != null) {
                                Map<String, String> values = new HashMap<>();
                                Gson gson = new Gson();
                                String json = gson.toJson(listBaseResponse.getResult());
                                values.put("content", json);
                                values.put("updateTime", String.valueOf(System.currentTimeMillis()));
                                DB.insertRecord("pca_record", values);
                            }
                        }
                        // Fills _PCA under the lock and only while it is still empty, so two
                        // findPCA calls that both loaded the tree add it once. Any other code,
                        // such as a failed network load, leaves _PCA as it was, and geocoding
                        // still goes ahead.
                        if (listBaseResponse.getCode() == 0 || listBaseResponse.getCode() == -8888) {
                            synchronized (_PCA) {
                                if (_PCA.isEmpty())
                                    _PCA.addAll(listBaseResponse.getResult());
                            }
                        }
                        //调用高德根据经纬度获取目前地区编码
                        LatLonPoint llp = new LatLonPoint(location.getLat(), location.getLng());
                        // Reverse geocodes within 200 meters, with the point given in AMap's own
                        // coordinate system. getFromLocation is the synchronous call, so it blocks
                        // this io thread until AMap answers.
                        RegeocodeQuery query = new RegeocodeQuery(llp, 200, "autonavi");
                        final RegeocodeAddress rl = search.getFromLocation(query);
                        // The location passed in is updated in place, even when the code match
                        // below fails.
                        location.setP(rl.getProvince());
                        location.setC(rl.getCity());
                        location.setD(rl.getDistrict());
                        //尝试从所有区域信息中匹配到市
                        String[] codes;
                        // findCodes reads _PCA, so it takes the same lock as the filling step.
                        synchronized (_PCA) {
                            codes = findCodes(rl.getAdCode());//获取当前地区码
                        }
                        BaseResponse<MyLocation> res = new BaseResponse<>();
                        res.setCode(0);
                        // The district code stored here is the adcode exactly as AMap returned it,
                        // whether or not it was found in _PCA.
                        location.setdCode(rl.getAdCode());
                        location.setAddress(rl.getFormatAddress());
                        if (codes != null) {
                            location.setpCode(codes[0]);
                            location.setcCode(codes[1]);
                            res.setResult(location);
                        } else {
                            // No match, for example because _PCA is empty after a failed load,
                            // gives -1281 with a null result.
                            res.setCode(-1281);
                            res.setMsg("未找到省市代码!");
                            res.setResult(null);
                        }
                        return Observable.just(res);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MyLocation>() {
                    @Override
                    protected void onSuccess(BaseResponse<MyLocation> response) {
                        if (presenter != null) {
                            presenter.onPCDLocationSuccess(response.getResult());
                        }
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onPCDLocationFail(code, msg);
                        }
                    }
                });

    }

    //根据地区编码匹配省市信息
    private String[] findCodes(String dId) {
        // Searches province, then city, then district for a district whose id equals dId. It
        // returns the province id and city id of the first hit, or null if there is none. For
        // example, with province P holding city C holding district D, passing D's id gives {P's
        // id, C's id}. Levels with null children are skipped. Its only caller holds the _PCA lock.
        String[] codes = null;
        for (PCAItem c : _PCA) {
            if (c.getChilds() != null) {
                for (PCAItem city : c.getChilds()) {
                    boolean isBreak = false;
                    if (city.getChilds() != null) {
                        for (PCAItem district : city.getChilds()) {
                            if (TextUtils.equals(district.getId(), dId)) {
                                codes = new String[]{c.getId(), city.getId()};
                                isBreak = true;
                                break;
                            }
                        }
                        if (isBreak) {
                            return codes;
                        }
                    }
                }
            }
        }
        return codes;
    }

}
