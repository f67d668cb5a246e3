/*
 * Sends a payout request with user id, payee account, amount, payee name and remark, and reports
 * the result to DepositPresenter on the main thread. The caller's amount and account are echoed
 * back on success, so the presenter need not keep them.
 */
package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.BXObserver;
import com.elvetor.boxunparking.http.response.BXResponse;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.api.DepositApi;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.DepositPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class DepositModel extends BaseModel<DepositApi> {
    private DepositPresenter presenter;

    private DepositApi depositApi = NEW_BUILDER.build().create(DepositApi.class);

    public DepositModel(DepositPresenter presenter) {
        super(DepositApi.class);
        this.presenter = presenter;
    }

    /**
     * account and amount are final because the anonymous observer reads them after the request
     * completes; name and des are used only while building the map.
     */
    public void onDeposit(final String account, final String amount, String name, String des) {
        // Read once here and sent under the key userId.
        String memberId = Me.info().id;
        // Each argument goes under a fixed key: account as payeeAccount, name as payeeRealName and
        // des as remark.
        Map<String,String> map = new HashMap<>();
        map.put("userId",memberId);
        map.put("payeeAccount",account);
        map.put("amount",amount);
        map.put("payeeRealName",name);
        map.put("remark",des);
        depositApi.onDeposit(map)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        // Logs the whole reply at error level before the presenter is notified.
                        LogUtils.e("钱包明细信息：" + response.toString());
                        if (presenter != null) {
                            // Hands back the caller's own amount and account strings, not values
                            // taken from the reply.
                            presenter.onDepositSuccess(amount, account);

                        }
                    }

                    @Override
                    protected void onErr(String errorCode, String message) {
                        if (presenter != null) {
                            presenter.onDepositFailed(errorCode, message);
                        }
                    }
                });
    }
}
