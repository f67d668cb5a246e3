/*
 * Connects a take-over form screen to TakeOverModel. Form loads and the take-over action go to the
 * model, which is built with this presenter. Their results come back through the on... methods to
 * the single TakeOverView. Each callback is dropped if the view is null.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.TakeOverModel;
import com.elvetor.boxunparking.model.entity.CheckItem;
import com.elvetor.boxunparking.presenter.view.TakeOverView;

import java.util.List;

public class TakeOverPresenter extends BasePresenter{

    private TakeOverModel model;
    private TakeOverView  view;
    public TakeOverPresenter(Context ctx , TakeOverView v){
        super(ctx);
        this.view = v;
        model = new TakeOverModel(this);
    }

    public void loadForm(String orderId , int operate){
        // The order id and operate code are forwarded as given. The result arrives at
        // onLoadFormSuccess or onLoadFormFailed.
        model.loadForm(orderId, operate);
    }

    public void takeOver(String orderId){
        model.takeOver(orderId);
    }

    /**
     * Passes three image lists (plan, events, face) straight through, whereas TakeBackPresenter
     * passes face as one string.
     */
    public void onLoadFormSuccess(CheckItem checkItem , List<String> imgPlan , List<String> imgEvents , List<String> imgFace){
        if(view != null){
            view.onLoadFormSuccess(checkItem , imgPlan , imgEvents , imgFace);
        }
    }
    public void onLoadFormFailed(int errCode , String errInfo){
        if(view != null){
            view.onLoadFormFailed(errCode , errInfo);
        }
    }
    /**
     * Success carries no data. The view learns only that the take-over finished.
     */
    public void onTakeOverSuccess(){
        if(view != null){
            view.onTakeOverSuccess();
        }
    }
    public void onTakeOverFailed(int errCode, String errInfo){
        if(view != null){
            view.onTakeOverFailed(errCode, errInfo);
        }
    }

}
