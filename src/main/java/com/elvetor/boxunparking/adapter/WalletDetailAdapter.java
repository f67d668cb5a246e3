/*
 * Lists wallet transactions, one item per Details entry, each with an income or outlay icon, a
 * label for its transaction code, the signed amount and the payment time. The type string drives
 * two separate choices: its numeric sign picks the icon, and its exact text picks the label and
 * the sign prefix. The adapter keeps the list it was given, so later changes to it appear only
 * after a RecyclerView notify call.
 */
package com.elvetor.boxunparking.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.WalletDetailModel;
import com.elvetor.boxunparking.utils.TimeUtiles;

import java.util.List;

public class WalletDetailAdapter extends RecyclerView.Adapter<WalletDetailAdapter.TextViewHolder> {
	private List<WalletDetailModel.Details> mlist;
	private LayoutInflater mLayoutInflater;
	private Context mContext;

	public WalletDetailAdapter(Context context, List<WalletDetailModel.Details> list) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.mlist = list;
	}
	@Override
	public TextViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
		TextViewHolder holder = new TextViewHolder(mLayoutInflater.inflate(R.layout.item_wallet_detail, viewGroup, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(TextViewHolder textViewHolder, final int position) {
		WalletDetailModel.Details details = mlist.get(position);
		String type = details.getType();

		// Integer.valueOf throws NumberFormatException if type is null or not an integer; zero or
		// above gets the income icon.
		if(Integer.valueOf(type) < 0){
			textViewHolder.iv_money_type.setImageResource(R.mipmap.icon_outlay);
		}else{
			textViewHolder.iv_money_type.setImageResource(R.mipmap.icon_income);
		}
		//收入：1充值入账，2停车收益，3地锁收益，4赠送，5月卡失败返款，6月卡续费转账，7预约收益
		//支出：-1消费，-2提现，-3冻结金额，-4充值月卡消费，-5预约违约金，-6预约服务费
		if(type.equals("6")){
			// Labels match the code text exactly: "01" passes Integer.valueOf as 1 and gets the
			// income icon, but it matches no branch and shows 充值 with a plus sign.
			textViewHolder.tv_detail_type.setText("月卡续费转账");
			textViewHolder.tv_price.setText("+" + details.getAmount());
		}else if(type.equals("5")){
			textViewHolder.tv_detail_type.setText("月卡失败返款");
			textViewHolder.tv_price.setText("+" + details.getAmount());
		}else if(type.equals("4")){
			textViewHolder.tv_detail_type.setText("赠送");
			textViewHolder.tv_price.setText("+" + details.getAmount());
		}else if(type.equals("3")){
			textViewHolder.tv_detail_type.setText("地锁收益");
			textViewHolder.tv_price.setText("+" + details.getAmount());
		}else if(type.equals("2")){
			textViewHolder.tv_detail_type.setText("停车收益");
			textViewHolder.tv_price.setText("+" + details.getAmount());
		}else if(type.equals("1")){
			textViewHolder.tv_detail_type.setText("充值入账");
			textViewHolder.tv_price.setText("+" + details.getAmount());
		}else if(type.equals("7")){
			textViewHolder.tv_detail_type.setText("预约收益");
			textViewHolder.tv_price.setText("+" + details.getAmount());
		}else if(type.equals("-1")){
			textViewHolder.tv_detail_type.setText("消费");
			// Outlay codes put "-" before the amount and income codes put "+"; the amount itself
			// is joined on as it is.
			textViewHolder.tv_price.setText("-" + details.getAmount());
		}else if(type.equals("-2")){
			textViewHolder.tv_detail_type.setText("提现");
			textViewHolder.tv_price.setText("-" + details.getAmount());
		}else if(type.equals("-3")){
			textViewHolder.tv_detail_type.setText("冻结金额");
			textViewHolder.tv_price.setText("-" + details.getAmount());
		}else if(type.equals("-4")){
			textViewHolder.tv_detail_type.setText("充值月卡消费");
			textViewHolder.tv_price.setText("-" + details.getAmount());
		}else if(type.equals("-5")){
			textViewHolder.tv_detail_type.setText("预约违约金");
			textViewHolder.tv_price.setText("-" + details.getAmount());
		}else if(type.equals("-6")){
			textViewHolder.tv_detail_type.setText("预约服务费");
			textViewHolder.tv_price.setText("-" + details.getAmount());
		}else{
			// Any other code, e.g. "0" or "8", shows 充值 with a plus sign, while the icon still
			// follows the sign check above.
			textViewHolder.tv_detail_type.setText("充值");
			textViewHolder.tv_price.setText("+" + details.getAmount());
		}

		// TimeUtiles.getDate turns the paytime value into the displayed date text.
		String time = TimeUtiles.getDate(details.getPaytime());
		textViewHolder.tv_detail_time.setText(time);

	}

	@Override
	public int getItemCount() {
		// A null list gives zero items.
		return mlist == null ? 0:mlist.size();
	}

	/**
	 * Its fields are filled by ButterKnife.bind in the constructor, before any onBindViewHolder
	 * call reads them.
	 */
	public static class TextViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.tv_detail_type)
		TextView tv_detail_type;
		@Bind(R.id.tv_detail_time)
		TextView tv_detail_time;
		@Bind(R.id.tv_price)
		TextView tv_price;
		@Bind(R.id.iv_money_type)
		ImageView iv_money_type;

		@Bind(R.id.cv_item)
		CardView recyclerView;
		TextViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}
}
