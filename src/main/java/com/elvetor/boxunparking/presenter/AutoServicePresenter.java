/*
 * Drives the traffic-violation screens: violation queries, the user's own violation list and
 * details, the shared pool list, bought records, and posting, reposting or deleting the user's own
 * entries. Each request method hands its arguments straight to AutoServiceModel. The model is
 * built with this presenter, and the methods under the callback banner forward each result to
 * AutoServiceView.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.http.response.CarIllegalDetailResponse;
import com.elvetor.boxunparking.http.response.CarIllegalListResponse;
import com.elvetor.boxunparking.http.response.CarIllegalPoolListResponse;
import com.elvetor.boxunparking.model.AutoServiceModel;
import com.elvetor.boxunparking.model.entity.result.BreakResult;
import com.elvetor.boxunparking.presenter.view.AutoServiceView;

public class AutoServicePresenter extends BasePresenter {

    private AutoServiceModel model;
    private AutoServiceView view;

    public AutoServicePresenter(Context context, AutoServiceView carIllegalView) {
        super(context);
        this.view = carIllegalView;
        // Unlike presenters that pass an API class, this model is built from the presenter alone.
        model = new AutoServiceModel(this);
    }

    /**
     * 违章查询
     *
     * @param carNum
     * @param carFrame
     * @param carEngine
     * @param cityZhName
     * @param cityEnName
     */
    public void queryBreak(String carNum, String carFrame, String carEngine, String cityZhName, String cityEnName) {
        // The model gets both the Chinese and the English city name; nothing is checked or trimmed
        // here.
        model.queryBreak(carNum, carFrame, carEngine, cityZhName, cityEnName);
    }

    /**
     * 获取违章列表
     *
     * @param pageNo
     */
    public void getMyList(int pageNo) {
        // pageNo goes to the model as is; the matching success callback returns the requested page
        // so the view can tell which page arrived.
        model.getMyList(pageNo);
    }

    public void getMyDetail(String recordId) {
        model.getMyDetail(recordId);
    }

    /**
     * 获取违章池的违章列表
     *
     * @param pageNo
     */
    public void getAllPoolList(int pageNo) {
        // The same pageNo rule applies here; results come back through onGetAllListSuccess.
        model.getAllPoolList(pageNo);
    }

    public void getPoolDetail(String recordId) {
        model.getPoolDetail(recordId);
    }

    public void getBuyPoolList(int pageNo) {
        // Results come back through onGetBuyListSuccess, which shares the failure path
        // onGetSumListFailed with the full pool list.
        model.getBuyPoolList(pageNo);
    }

    public void getBuyDetail(String recordId) {
        // The buy detail result is forwarded through onGetMyBuyDetailSuccess, or through
        // onGetBuyDetailFailed on failure.
        model.getBuyDetail(recordId);
    }

    /**
     * 提交我的违章
     */
    public void postMyInfo(String carNum, String userName, String tel) {
        model.postMyInfo(carNum, userName, tel);
    }

    public void repostMyInfo(String carnum) {
        // On success the car number comes back through onRepostSuccess, so the view knows which
        // entry was reposted.
        model.repostMyInfo(carnum);
    }

    public void onDelRecord(String id) {
        // The id is passed to the model's delMyInfo, so deleting a record uses the same model path
        // as the user's posted entries.
        model.delMyInfo(id);
    }


    /**************************回调接口****************************************/
    public void onQueryBreakRuleSuccess(BreakResult result) {
        // The view is only set in the constructor, so this guard only helps when the presenter was
        // created with a null view.
        if (view != null) {
            view.onQueryBreakRuleSuccess(result);
        }
    }

    /**
     * This failure carries an int error code, while every other failure in this class uses a
     * String code.
     */
    public void onQueryBreakResultFailed(int errCode, String errMsg) {
        if (view != null) {
            view.onQueryBreakResultFailed(errCode, errMsg);
        }
    }

    public void onGetMyListSuccess(int reqPage, CarIllegalListResponse result) {
        if (view != null) {
            // reqPage is the page number given to the list request, returned so the view can
            // choose between replacing and appending, for example page 1 against page 3.
            view.onGetMyListSuccess(reqPage, result);
        }
    }

    public void onGetMyListFailed(String errCode, String errMsg) {
        if (view != null) {
            view.onGetMyListFailed(errCode, errMsg);
        }
    }

    public void onGetMyDetailSuccess(CarIllegalDetailResponse result) {
        if (view != null) {
            view.onGetMyDetailSuccess(result);
        }
    }

    public void onGetMyDetailFailed(String errCode, String errMsg) {
        if (view != null) {
            view.onGetMyDetailFailed(errCode, errMsg);
        }
    }

    public void onGetMyBuyDetailSuccess(CarIllegalDetailResponse result) {
        if (view != null) {
            view.onGetMyBuyDetailSuccess(result);
        }
    }

    public void onGetBuyDetailFailed(String errCode, String errMsg) {
        if (view != null) {
            view.onGetBuyDetailFailed(errCode, errMsg);
        }
    }

    public void onPostSuccess() {
        if (view != null) {
            view.onPostSuccess();
        }

    }

    public void onPostFailed(String errCode, String errMsg) {
        if (view != null) {
            view.onPostFailed(errCode, errMsg);
        }
    }

    public void onRepostSuccess(String carnum) {
        if (view != null) {
            view.onRepostSuccess(carnum);
        }
    }

    public void onRepostFailed(String errCode, String errMsg) {
        if (view != null) {
            view.onRepostFailed(errCode, errMsg);
        }
    }

    public void onDelSuccess(String content) {
        if (view != null) {
            view.onDelSuccess(content);
        }
    }

    public void onDelFailed(String errCode, String errMsg) {
        if (view != null) {
            view.onDelFailed(errCode, errMsg);
        }
    }

    public void onGetBuyListSuccess(int reqPage, CarIllegalPoolListResponse result) {
        if (view != null) {
            view.onGetBuyListSuccess(reqPage, result);
        }

    }

    public void onGetAllListSuccess(int reqPage, CarIllegalPoolListResponse result) {
        if (view != null) {
            view.onGetAllListSuccess(reqPage, result);
        }
    }

    /**
     * Failures of both pool lists end here, so the view cannot tell from this call whether the
     * full list or the bought list failed.
     */
    public void onGetSumListFailed(String errCode, String errMsg) {
        if (view != null) {
            view.onGetSumListFailed(errCode, errMsg);
        }
    }
}
