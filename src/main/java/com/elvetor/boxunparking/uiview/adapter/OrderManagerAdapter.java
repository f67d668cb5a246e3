/*
 * Lists check orders in a RecyclerView, with an optional header row and an optional placeholder
 * that appears only when the list is empty. getItemCount, getItemViewType and onBindViewHolder
 * apply the same rules for these extra rows, so data positions shift by one whenever a header is
 * set. Each data row shows mode, number, plate, date and address. refreshByState decides the title
 * text and which action bar and menu are visible from the order's status and agent model. Row
 * clicks go by view id to the registered listener, and refreshByOrder updates one order's status
 * in place and redraws.
 */
package com.elvetor.boxunparking.uiview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;

import java.util.List;

/**
 * 代客预约列表适配器
 */

public class OrderManagerAdapter extends RecyclerView.Adapter<OrderManagerAdapter.IViewHolder> {

    private List<CheckOrder> record;
    private LayoutInflater inflater;
    private View headView;
    private View emptyView;
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;

    public OrderManagerAdapter(Context context, List<CheckOrder> data) {
        inflater = LayoutInflater.from(context);
        record = data;
    }


    private String fullName = "全程";
    private String halfName = "半程";

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If the header or empty view has not been set, the normal row layout is inflated instead,
        // so a type code alone never yields a null view.
        if (viewType == HEAD && headView != null) {
            return new IViewHolder(headView);
        } else if (viewType == EMPTY && emptyView != null) {
            return new IViewHolder(emptyView);
        } else {
            return new IViewHolder(inflater.inflate(R.layout.order_manager_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        // Header and placeholder rows have no order to bind.
        if (headView != null && position == 0) {
            return;
        }
        if (emptyView != null && (null == record || record.size() == 0)) {
            return;
        }
        // Data index: with a header, position 3 maps to record index 2; without one, positions map
        // directly.
        int p = headView != null ? position - 1 : position;

        CheckOrder order = record.get(p);
        holder.setOrder(order);

        // Agent model 1 shows halfName unselected, 2 shows fullName selected, and any other value
        // hides the badge. Visibility is restored first because a recycled holder may have hidden
        // it.
        holder.modeView.setVisibility(View.VISIBLE);
        if (order.getAgentModel() == 1) {
            holder.modeView.setSelected(false);
            holder.modeView.setText(halfName);
        } else if (order.getAgentModel() == 2) {
            holder.modeView.setSelected(true);
            holder.modeView.setText(fullName);
        } else {
            holder.modeView.setVisibility(View.GONE);
        }

        holder.orderNumber.setText(order.getOrderNo());
        holder.licenceView.setText(order.getLicenseCode());
        // Assumes a schedule date has at least 10 characters; a missing one leaves the cell empty.
        holder.dateView.setText(TextUtils.isEmpty(order.getScheduleDate()) ? "" : order.getScheduleDate().substring(0, 10));
        holder.addressView.setText(order.getAddress());

        // Both menus are hidden on every bind so a recycled holder never keeps a menu from another
        // order. refreshByState shows payMenu again where it applies.
        holder.progressMenu.setVisibility(View.GONE);

        holder.payMenu.setVisibility(View.GONE);

        refreshByState(order, holder);
    }

    private void refreshByState(CheckOrder order, IViewHolder holder) {
        int state = order.getStatus();
        // For agent model 1, TAKING status is shown with the TAKEN title. Every other combination
        // uses the title of the actual status.
        String title = order.getAgentModel() == 1 && state == CheckOrder.MemberState.TAKING.code ? CheckOrder.stateTitle(CheckOrder.MemberState.TAKEN.code) : CheckOrder.stateTitle(state);
        holder.stateView.setText(title);
        if (state < 0) {
            if (holder.operateBar.getVisibility() == View.VISIBLE) {
                holder.operateBar.setVisibility(View.GONE);
            }
        } else if (state >= 0) {
            if (holder.operateBar.getVisibility() != View.VISIBLE) {
                holder.operateBar.setVisibility(View.VISIBLE);
            }
            // Statuses 0 and 1 show payMenu with the action text for that status.
            if (state == 0 || state == 1) {
                // states with a pay action
                holder.payMenu.setVisibility(View.VISIBLE);
                holder.payMenu.setText(CheckOrder.stateAction(state));
                order.getLastOrderId();
            } else if (state == 2) {
                if (holder.operateBar.getVisibility() == View.VISIBLE) {
                    holder.payMenu.setVisibility(View.GONE);
                }
                boolean hasDue = null != order.getLastOrderId();
                if (hasDue) {
                    holder.operateBar.setVisibility(View.GONE);
                }
            } else {
                // For other non-negative statuses, the bar ends up visible only for status 3
                // without a last order id. The half-program hide just before is overwritten by
                // this if/else.
                if (order.getAgentModel() == 1) {//半程单
                    if (holder.operateBar.getVisibility() == View.VISIBLE) {
                        holder.operateBar.setVisibility(View.GONE);
                    }
                }
                if (state == 3 && order.getLastOrderId() == null) {
                    holder.operateBar.setVisibility(View.VISIBLE);
                } else {
                    holder.operateBar.setVisibility(View.GONE);
                }

            }
            // These checks run last and override the branches above. Example: a full-program order
            // with status 5 is hidden by the status-3 test, then shown again here. Status 12 is
            // always hidden for full-program orders.
            if (order.getAgentModel() == 1) {//半程单
                if (state == 9) {
                    if (holder.operateBar.getVisibility() != View.VISIBLE) {
                        holder.operateBar.setVisibility(View.VISIBLE);
                    }
                }
            } else {//全程
                if (state == 5 || state == 8 || state == 9) {
                    if (holder.operateBar.getVisibility() != View.VISIBLE) {
                        holder.operateBar.setVisibility(View.VISIBLE);
                    }
                }
                if (state == 12) {
                    holder.operateBar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        int last = 0;
        if (headView != null) last++;
        // The placeholder counts as one extra row only while record is null or empty. Example: a
        // header with an empty list gives 2 rows; a header with 4 orders gives 5.
        if (emptyView != null && (null == record || record.size() == 0)) last++;
        if (record != null) last += record.size();
        return last;
    }

    /**
     * 根据订单刷新状态
     */
    public void refreshByOrder(CheckOrder newOne) {
        // record must be non-null. Only the status of the first order with a matching id is
        // copied, and the list is redrawn even when no id matches.
        for (CheckOrder order : record) {
            if (TextUtils.equals(newOne.getId(), order.getId())) {
                order.setStatus(newOne.getStatus());
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list and a placeholder set, every position after the header reports EMPTY.
        if (position == 0 && headView != null) {
            return HEAD;
        } else if (emptyView != null && (null == record || record.size() == 0)) {
            return EMPTY;
        } else {
            return NORMAL;
        }
    }

    public void setHeadView(View view) {
        headView = view;
    }

    public void setEmptyView(View view) {
        emptyView = view;
    }

    /**
     * 元数据
     */
    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View operateBar;
        public TextView progressMenu;
        public TextView payMenu;

        public TextView orderNumber;
        public TextView modeView;//全程注册,半程注册
        public TextView stateView;
        public TextView licenceView;
        public TextView dateView;
        public TextView addressView;

        private CheckOrder order;
        private View cardView;

        /**
         * Lookups and click wiring happen only when the layout has order_list_item_view, so header
         * and placeholder holders keep null fields and never handle clicks.
         */
        public IViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.order_list_item_view);
            if (cardView != null) {
                cardView.setOnClickListener(this);
                operateBar = itemView.findViewById(R.id.operate_bar);
                modeView = (TextView) itemView.findViewById(R.id.order_mode_sign);
                progressMenu = (TextView) itemView.findViewById(R.id.progress_menu);
                progressMenu.setOnClickListener(this);
                payMenu = (TextView) itemView.findViewById(R.id.pay_menu);
                payMenu.setOnClickListener(this);
                itemView.findViewById(R.id.operate_menu).setOnClickListener(this);
                orderNumber = (TextView) itemView.findViewById(R.id.order_no);
                stateView = (TextView) itemView.findViewById(R.id.state_view);
                licenceView = (TextView) itemView.findViewById(R.id.licence);
                dateView = (TextView) itemView.findViewById(R.id.order_time);
                addressView = (TextView) itemView.findViewById(R.id.address);
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored until setListener is called. Each id maps to one callback, which
            // receives the order bound last to this holder.
            if (listener != null) {
                if (v.getId() == R.id.order_list_item_view) {
                    listener.onOrderDetail(order);
                } else if (v.getId() == R.id.pay_menu) {
                    listener.onOrderPay(order);
                } else if (v.getId() == R.id.progress_menu) {
                    listener.onOrderProgress(order);
                } else if (v.getId() == R.id.operate_menu) {
                    listener.onOrderOperate(order);
                }
            }
        }

        public CheckOrder getOrder() {
            return order;
        }

        public void setOrder(CheckOrder order) {
            this.order = order;
        }
    }

    private OnCheckOrderItemClickListener listener;

    public void setListener(OnCheckOrderItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnCheckOrderItemClickListener {
        void onOrderProgress(CheckOrder order);

        void onOrderPay(CheckOrder order);

        void onEditOrder(CheckOrder order);

        void onOrderDetail(CheckOrder order);

        void onOrderOperate(CheckOrder order);
    }
}
