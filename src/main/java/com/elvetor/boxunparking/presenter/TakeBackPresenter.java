/*
 * Relays calls between a hand-over/return form screen and TakeBackModel. The screen calls this
 * presenter, and the presenter calls the model. The model is built with this presenter, so results
 * can come back through the on... methods, which pass them to a view. Which view receives them
 * depends on the constructor used. One constructor sets only the TakeBackView and the other sets
 * only the OrderCompleteView. The unused field stays null, so callbacks meant for it are dropped
 * without error.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.http.response.OrderCompleteResponse;
import com.elvetor.boxunparking.model.TakeBackModel;
import com.elvetor.boxunparking.model.entity.CheckItem;
import com.elvetor.boxunparking.presenter.view.OrderCompleteView;
import com.elvetor.boxunparking.presenter.view.TakeBackView;

import java.util.List;

/**
 * 交车表单、还车表单 Presenter
 */
public class TakeBackPresenter extends BasePresenter{

    private TakeBackModel model;
    /**
     * Set only by the TakeBackView constructor. It stays null for a presenter built with an
     * OrderCompleteView.
     */
    private TakeBackView view;
    /**
     * Set only by the OrderCompleteView constructor. It stays null for a presenter built with a
     * TakeBackView.
     */
    private OrderCompleteView completeView;

    public TakeBackPresenter(Context ctx , TakeBackView v){
        super(ctx);
        this.view = v;
        model = new TakeBackModel(this);
    }

    public TakeBackPresenter(Context ctx , OrderCompleteView v){
        super(ctx);
        this.completeView = v;
        model = new TakeBackModel(this);
    }

   /**
    * The id and type go to the model unchanged. The outcome is reported through onTakeBackSuccess
    * or onTakeBackFailed, which reach only the TakeBackView.
    */
   public void takeBackCar(String id , int type){
        model.takeBackCar(id , type);
   }
    /**
     * The matching callbacks, onLoadCompleteFormSuccess and onLoadCompleteFormFailed, reach only
     * completeView.
     */
    public void loadOrderCompleteForm(String id){
        model.loadOrderCompleteForm(id);
    }

    public void loadForm(String orderId , int operate){
        model.loadForm(orderId , operate);
    }

    /**
     * The null check means a presenter built with an OrderCompleteView ignores this callback
     * instead of throwing.
     */
    public void onLoadFormSuccess(CheckItem checkItem , List<String> imgEvents , String imgFace){
        if(view != null){
            view.onLoadFormSuccess(checkItem , imgEvents , imgFace);
        }
    }
    public void onLoadFormFailed(int errCode , String errInfo){
        if(view != null){
            view.onLoadFormFailed(errCode , errInfo);
        }
    }
    public void onTakeBackSuccess(int operationType){
        if(view != null){
            view.onTakeBackSuccess(operationType);
        }
    }
    public void onTakeBackFailed(int errCode, String errInfo){
        if(view != null){
            view.onTakeBackFailed(errCode, errInfo);
        }
    }

    /**
     * The null check lets a presenter built for a TakeBackView receive this callback without
     * failing.
     */
    public void onLoadCompleteFormSuccess(OrderCompleteResponse response){
        if(completeView != null){
            completeView.onLoadCompleteFormSuccess(response);
        }
    }
    public void onLoadCompleteFormFailed(String code, String errInfo){
        if(completeView != null){
            completeView.onLoadCompleteFormFailed(code, errInfo);
        }
    }
}
