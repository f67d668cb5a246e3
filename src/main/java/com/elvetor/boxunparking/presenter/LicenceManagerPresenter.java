/*
 * Serves two licence-plate screens from one class: the plate list, which handles query, paging,
 * bind switch and delete, and the add/edit form. Each constructor fills only one of the two view
 * fields. Requests go to LicenceManagerModel, and each result method forwards to its own view.
 * Submit results therefore reach only the form, while list, switch and delete results reach only
 * the list screen.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.LicenceManagerModel;
import com.elvetor.boxunparking.model.api.LicenceManagerApi;
import com.elvetor.boxunparking.model.entity.Auto;
import com.elvetor.boxunparking.presenter.view.AddEditLicenceView;
import com.elvetor.boxunparking.presenter.view.LicenceManagerView;

import java.util.List;

public class LicenceManagerPresenter extends BasePresenter {

    /**
     * Each constructor builds its own model with LicenceManagerApi and this presenter.
     */
    private LicenceManagerModel model;
    /**
     * Set only by the list-screen constructor; it stays null when the presenter was built for the
     * form.
     */
    private LicenceManagerView managerView;
    /**
     * Set only by the form constructor; it stays null in a presenter built for the list screen.
     */
    private AddEditLicenceView view;

    public LicenceManagerPresenter(Context context, AddEditLicenceView view) {
        super(context);
        this.view = view;
        model = new LicenceManagerModel(LicenceManagerApi.class,this);
    }

    public LicenceManagerPresenter(Context context, LicenceManagerView licenceManagerView) {
        super(context);
        this.managerView = licenceManagerView;
        model = new LicenceManagerModel(LicenceManagerApi.class,this);
    }

    public void queryLicences(){
        model.queryLicences();
    }

    public void loadMoreLicences(int curPage){
        // curPage is passed unchanged; results arrive through onLoadMoreLicenceSuccess, separate
        // from the first query's callback.
        model.loadMoreLicences(curPage);
    }

    //执行新增或修改车牌，mode为0时新增
    public void onSubmit(int mode, Auto auto){
        // Only mode 0 adds; any other value, such as 1 or -1, edits the given Auto.
        if (mode ==0){
            model.onAdd(auto);
        }else{
            model.onEdit(auto);
        }
    }

    //执行切绑定
    public void onSwitchLicence(String id , String onOff , String bindFlag,String carnum){
        // The four strings are passed in this order to onSwitchBind; the success callback returns
        // the licence id and status for the list screen to update.
        model.onSwitchBind(id,onOff,bindFlag,carnum);
    }

    //执行删除绑定
    public void onDelLicence(String plateId){
        model.onDel(plateId);
    }

    public void onQueryLicenceSuccess(List<Auto> result){
        // A presenter built for the form has a null managerView, so list results are dropped.
        if (managerView != null) {
            managerView.onQueryLicenceSuccess(result);
        }
    }

    public void onLoadMoreLicenceSuccess(List<Auto> result){
        if (managerView != null) {
            managerView.onLoadMoreLicenceSuccess(result);
        }
    }


    public void onQueryLicenceFailed(int errCode , String errMsg){
        if (managerView != null) {
            managerView.onQueryLicenceFailed(errCode, errMsg);
        }
    }

    public void onLoadMoreLicenceFailed(int errCode , String errMsg){
        if (managerView != null) {
            managerView.onLoadMoreLicenceFailed(errCode, errMsg);
        }
    }

    public void onSubmitSuccess(Auto people){
        // Only a presenter built with an AddEditLicenceView forwards this; the list-screen variant
        // drops the submit result.
        if (view != null) {
            view.onSubmitSuccess(people);
        }
    }

    public void onSubmitFailed(String errCode, String errMsg){
        if (view != null) {
            view.onSubmitFailed(errCode, errMsg);
        }
    }

    /**
     * Switch results go to the list screen only, carrying the licence id and its new status so one
     * row can be updated.
     */
    public void onLicenceSwitchSuccess(String licenceId , String status){
        if (managerView != null) {
            managerView.onLicenceSwitchSuccess(licenceId,status);
        }
    }

    public void onLicenceSwitchFailed(String errCode, String errMsg){
        if (managerView != null) {
            managerView.onLicenceSwitchFailed(errCode, errMsg);
        }
    }

    /**
     * Only the deleted licence id is passed on, so the list screen can remove that single entry.
     */
    public void onLicenceDelSuccess(String licenceId){
        if (managerView != null) {
            managerView.onLicenceDelSuccess(licenceId);
        }
    }

    public void onLicenceDelFailed(String errCode, String errMsg){
        if (managerView != null) {
            managerView.onLicenceDelFailed(errCode, errMsg);
        }
    }

}
