/*
 * Binds a list of wallet Details records into RecyclerView rows. Each row shows a signed amount
 * with an income or outlay icon, a text label and the creation time. seqflag decides the sign and
 * the icon, and changeType decides the label, with state also used when changeType is -2. The list
 * is held by reference and read at bind time, so its contents must match what the adapter was last
 * notified about.
 */
package com.elvetor.boxunparking.uiview.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.entity.Details;
import com.bumptech.glide.Glide;

import java.util.List;

public class WalletDetailAdapter extends RecyclerView.Adapter<WalletDetailAdapter.TextViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<Details> mlist;

    public WalletDetailAdapter(Context mContext, List<Details> mlist) {
        this.mContext = mContext;
        // The inflater is created once from the context and reused for every row.
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mlist = mlist;
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the parent only supplies layout params; RecyclerView
        // attaches the row itself.
        View listItem = mLayoutInflater.inflate(R.layout.item_wallet_detail, parent, false);
        return new TextViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        Details details = mlist.get(position);
        Integer seqflag = details.getSeqflag();
        Integer state = details.getState();
        Integer changeType = details.getChangeType();

        // Rows are recycled and an earlier binding may have hidden the icon, so it is made visible
        // again before the branches below decide.
        if (holder.iv_money_type.getVisibility() != View.VISIBLE) {
            holder.iv_money_type.setVisibility(View.VISIBLE);
        }

        // seqflag 1 is shown as a gain with a "+" prefix and the income icon; for example, money 5
        // becomes "+5".
        if (seqflag == 1) {
            holder.tv_price.setText("+" + details.getMoney());
            Glide.with(mContext).load(R.mipmap.icon_income).into(holder.iv_money_type);
        } else if (seqflag == 2) {
            //提现中应该 直接显示=
            if (changeType == -2 && state != 1) {
                // For seqflag 2, a changeType of -2 with any state other than 1 (for example state
                // 2) shows the amount with no sign and hides the icon. State 1 falls to the else
                // branch and gets a "-" prefix and the outlay icon.
                holder.tv_price.setText("" + details.getMoney());
                holder.iv_money_type.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_price.setText("-" + details.getMoney());
                Glide.with(mContext).load(R.mipmap.icon_outlay).into(holder.iv_money_type);
            }
        } else {
            // Any seqflag other than 1 or 2 shows the bare amount with no icon.
            holder.tv_price.setText("" + details.getMoney());
            holder.iv_money_type.setVisibility(View.INVISIBLE);
        }

        // The default branch covers unlisted changeType values. This initial label also survives
        // when changeType is -2 and state is none of 1, 2 or 0, because that case then assigns
        // nothing.
        String type = "未知";
        switch (changeType) {
            case -10:
                type = "退款";
                break;
            case -9:
                type = "代审第三方消费";
                break;
            case -8:
                type = "代审车钱包消费";
                break;
            case -7:
                type = "退款";
                break;
            case -6:
                type = "预定服务费";
                break;
            case -5:
                type = "违约金";
                break;
            case -4:
                type = "月卡消费";
                break;
            case -3:
                type = "冻结金额";
                break;
            case -2:
                // For -2 the label also depends on state: 1, 2 and 0 each give a different
                // withdrawal label. This matches the sign rule above, where only state 1 gets a
                // "-" prefix.
                if(state==1){
                    type = "提现";
                }else  if(state==2){
                    type="提现中";
                }else  if(state==0){
                    type = "提现失败";
                }

                break;
            case -1:
                type = "消费";
                break;
            case 1:
                type = "钱包充值";
                break;
            case 2:
                type = "停车收益";
                break;
            case 3:
                type = "地锁收益";
                break;
            case 4:
                type = "赠送金额";
                break;
            case 5:
                type = "月卡失败返款";
                break;
            case 6:
                type = "月卡收益";
                break;
            case 7:
                type = "预定违约金收益";
                break;
            case 8:
                type = "扫码收益";
                break;
            case 9:
                type = "服务费收益";
                break;
            case 10:
                type = "代审收益";
                break;
            case 11:
                type = "购买违章信息";
                break;
            default:
                type = "未知";
                break;
        }

        holder.tv_detail_type.setText(type);
        // Every "T" in the creation time is replaced by a space, so a date and time joined by "T"
        // read as two space-separated parts.
        holder.tv_detail_time.setText(details.getCreateTime().replace("T", " "));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any data exists.
        return (mlist == null) ? 0 : mlist.size();
    }

    /**
     * Looks up the row's views once when a row is inflated, so binding does not search the view
     * hierarchy again.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder {
        CardView recyclerView;
        TextView tv_detail_type;
        TextView tv_detail_time;
        TextView tv_price;
        ImageView iv_money_type;

        TextViewHolder(View itemView) {
            super(itemView);
            tv_detail_type = (TextView) itemView
                    .findViewById(R.id.tv_detail_type);
            tv_detail_time = (TextView) itemView
                    .findViewById(R.id.tv_detail_time);
            tv_price = (TextView) itemView
                    .findViewById(R.id.tv_price);
            iv_money_type = (ImageView) itemView
                    .findViewById(R.id.iv_money_type);
        }
    }

}
