/*
 * Callbacks for loading appraisal tags and for submitting an appraisal, each with a failure that
 * carries an int code.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.model.entity.AppraiseTag;

import java.util.List;

public interface AppraiseView {

    void onLoadTagsSuccess(List<AppraiseTag> tags);
    void onLoadTagsFailed(int errCode , String errInfo);
    void onSubmitSuccess();
    void onSubmitFailed(int errCode , String errInfo);

}
