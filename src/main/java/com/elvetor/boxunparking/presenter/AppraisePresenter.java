/*
 * Runs the rating flow: it loads the available appraisal tags and submits a rating, both through
 * AppraiseModel. The model is built with this presenter, and four result methods hand tags, submit
 * success or error code and message on to AppraiseView.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.AppraiseModel;
import com.elvetor.boxunparking.model.api.AppraiseApi;
import com.elvetor.boxunparking.model.entity.AppraiseTag;
import com.elvetor.boxunparking.presenter.view.AppraiseView;

import java.util.List;

/**
 * 评价操作Presenter
 */
public class AppraisePresenter extends BasePresenter{

    private AppraiseModel model;
    private AppraiseView view;

    public AppraisePresenter(Context context, AppraiseView appraiseView) {
        super(context);
        this.view = appraiseView;
        model = new AppraiseModel(AppraiseApi.class,this);
    }

    public void loadAppraiseTags(){
        model.loadAppraiseTags();
    }

    /**
     * All four values are passed on as given, with no checks here, so an empty or null ids list
     * reaches the model unchanged.
     */
    public void submitAppraise(String phone,String orderId,double score, List<String> ids){
        model.submitAppraise(phone,orderId,score,ids);
    }

    public void onLoadTagsSuccess(List<AppraiseTag> tags){
        // The view is assigned only in the constructor, so this guard only covers a presenter
        // created with a null view.
        if (view != null) {
            view.onLoadTagsSuccess(tags);
        }
    }

    public void onLoadTagsFailed(int errCode , String errMsg){
        if (view != null) {
            view.onLoadTagsFailed(errCode,errMsg);
        }
    }

    public void onSubmitSuccess(){
        if (view != null) {
            view.onSubmitSuccess();
        }
    }

    public void onSubmitFailed(int errCode , String errMsg){
        if (view != null) {
            view.onSubmitFailed(errCode, errMsg);
        }
    }


}
