/*
 * Shows the signed-in user's saved parks as a list and lets the user open one or drop one. On each
 * resume the stored user id decides the view: with none, a login prompt appears; with one,
 * getCollect posts the id and either puts a fresh adapter on the list or shows the empty text. The
 * adapter keeps the parsed reply in the fragment's Tmodel field. Row taps read Tmodel, and remove
 * edits it after the server confirms a cancel. A tap stores the park id and opens the main
 * activity, and a long press cancels the favorite.
 */
package com.elvetor.boxunparking.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvetor.boxunparking.index.MainActivity;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.activity.LoginActivity;
import com.elvetor.boxunparking.base.BaseFragment;
import com.elvetor.boxunparking.model.BaseModel;
import com.elvetor.boxunparking.model.CollectModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * BaseFragment supplies showProgressDialog and dismissProgressDialog, which bracket the list
 * request.
 */
public class CollectFragment extends BaseFragment {

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.collect_empty_tv)
    TextView collectemptytv;
    @Bind(R.id.no_login_show_ll)
    LinearLayout loginShow;
    @Bind(R.id.login_btn)
    Button loginBtn;
    /**
     * mLayoutInflater, mContext and Tmodel are set by the adapter's constructor, not the fragment,
     * so each new adapter replaces them.
     */
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    CollectModel Tmodel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_* attributes are not applied.
        // ButterKnife.bind then fills the four @Bind fields that onViewCreated and onResume use.
        View view = inflater.inflate(R.layout.fragment_collect, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LoginActivity. Since onResume re-reads the user id, a stored id on return
                // switches the screen to the list.
                startActivity(new Intent(UIUtils.getContext(), LoginActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page span covers only the time the
        // fragment is resumed.
        MobclickAgent.onPageStart("CollectFragment");
        String userId = SharedpreferenceUtils.getString(getContext(), ConstantUtil.USER_ID, "");
        // An absent id comes back as the empty default, and isEmpty also treats null as empty. The
        // empty text view's visibility is not changed here.
        if (TextUtils.isEmpty(userId)) {
            mRecyclerView.setVisibility(View.GONE);
            loginShow.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            loginShow.setVisibility(View.GONE);
            // Runs on every resume, so coming back from another screen reloads the list from the
            // server.
            getCollect();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CollectFragment");
    }

    private void getCollect() {
        String url = ConstantUtil.GET_ALL_COLLECT_URL;
        String userid = SharedpreferenceUtils.getString(getContext(), ConstantUtil.USER_ID, "");
        showProgressDialog();
        // Both callbacks dismiss the progress dialog first, so it closes whether the request fails
        // or succeeds.
        OkHttpUtils.post().url(url).addParams("userId", userid).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                dismissProgressDialog();
                // On failure only a fixed toast is shown, and the list keeps whatever it showed
                // before.
                UIUtils.showToastSafe("\u670d\u52a1\u5668\u8fde\u63a5\u9519\u8bef,\u8bf7\u7a0d\u540e\u518d\u8bd5...");

            }

            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                CollectModel model = (CollectModel) GsonUtils.jsonToBean(response, CollectModel.class);
                // The reply can arrive after onDestroyView has set the view fields to null, so the
                // method returns before touching them.
                if (mRecyclerView == null || collectemptytv == null) {
                    return;
                }
                // A null list and an empty list both take the else branch. For example, a reply
                // with zero favorites hides the list and shows collectemptytv.
                if (model.getFavoriteList() != null && model.getFavoriteList().size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    collectemptytv.setVisibility(View.GONE);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(UIUtils.getContext()));
                    // A new layout manager and adapter are set on each non-empty reply. The
                    // adapter's constructor points Tmodel at this reply.
                    mRecyclerView.setAdapter(new NormalRecyclerViewAdapter(UIUtils.getContext(), model));
                    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    collectemptytv.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null, which is why getCollect's response handler checks
        // them.
        ButterKnife.unbind(this);
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Inner, not static, so it can use the fragment's fields, getContext, startActivity and
     * getActivity.
     */
    public class NormalRecyclerViewAdapter extends RecyclerView.Adapter<NormalRecyclerViewAdapter.NormalTextViewHolder> {

        public NormalRecyclerViewAdapter(Context context, CollectModel model) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
            Tmodel = model;
        }

        @Override
        public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false, so the row gets the RecyclerView's layout params while the
            // RecyclerView does the attaching.
            return new NormalTextViewHolder(mLayoutInflater.inflate(R.layout.item_text, parent, false));
        }


        @Override
        public void onBindViewHolder(final NormalTextViewHolder holder, int position) {
            // Rows read Tmodel by position, so the shown rows and Tmodel must stay in step. remove
            // keeps them aligned by calling notifyItemRemoved after each list removal.
            holder.mTextView.setText(Tmodel.getFavoriteList().get(position).getParkname());
            holder.address.setText(Tmodel.getFavoriteList().get(position).getAddress());
            // The current adapter position is read on click, as earlier removals shift the items
            holder.recyclerView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int current = holder.getAdapterPosition();
                    // NO_POSITION is returned while the holder is being removed or awaiting
                    // layout, and the press is then ignored.
                    if (current != RecyclerView.NO_POSITION) {
                        remove(current);
                    }
                    // Returning true consumes the long press, so the tap listener does not also
                    // fire.
                    return true;
                }
            });
            holder.recyclerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = holder.getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Stores the park id under the key PARK_ID, then opens MainActivity and
                    // finishes the hosting activity, so Back does not return here.
                    SharedpreferenceUtils.setString(getContext(), "PARK_ID", Tmodel.getFavoriteList().get(current).getParkid());
                    startActivity(new Intent(getContext(), MainActivity.class));
                    getActivity().finish();
                }
            });
        }

        /**
         * Sends the cancel request for the favorite at position. The row is dropped locally only
         * when the reply's state is success.
         */
        private void remove(final int position) {
            String url = ConstantUtil.CANCEL_COLLECT_URL;
            // The item is captured before the request so the reply can find it again with indexOf.
            final Object item = Tmodel.getFavoriteList().get(position);
            String id = Tmodel.getFavoriteList().get(position).getParkid();
            String userID = SharedpreferenceUtils.getString(UIUtils.getContext(), ConstantUtil.USER_ID, "");
            OkHttpUtils.post().url(url).addParams("parkId", id).addParams("userId", userID).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    // On a failed request the row stays, the error is logged under tag cs, and a
                    // fixed toast is shown.
                    Log.e("cs", "---error--" + e.getMessage());
                    UIUtils.showToastSafe("\u670d\u52a1\u5668\u5c0f\u54e5\u8d70\u795e\u4e86,\u8bf7\u7a0d\u7b49...");
                }

                @Override
                public void onResponse(String response) {
                    BaseModel model = (BaseModel) GsonUtils.jsonToBean(response, BaseModel.class);
                    if ("success".equals(model.getState())) {
                        UIUtils.showToastSafe(model.getMessage());
                        // Looks up the pressed row's current index, since other removals may have
                        // shifted the indices since the press.
                        int index = Tmodel.getFavoriteList().indexOf(item);
                        // indexOf gives -1 if the item is already gone. For example, two long
                        // presses on one row send two cancels; the first success removes the row,
                        // and the second finds -1 and skips.
                        if (index >= 0) {
                            Tmodel.getFavoriteList().remove(index);
                            // notifyItemRemoved animates the row out and shifts later positions
                            // down, which is why the listeners read getAdapterPosition at press
                            // time.
                            notifyItemRemoved(index);
                        }
                    } else {
                        // Any other state leaves the list as it is and shows the server's message.
                        UIUtils.showToastSafe(model.getMessage());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows. The fragment only creates this adapter when the
            // list has at least one entry.
            return Tmodel.getFavoriteList() == null ? 0 : Tmodel.getFavoriteList().size();
        }

        /**
         * ButterKnife.bind in the constructor fills the fields. Both click listeners are set on
         * the card view field recyclerView.
         */
        public class NormalTextViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.text_view)
            TextView mTextView;
            @Bind(R.id.address)
            TextView address;
            @Bind(R.id.cv_item)
            CardView recyclerView;

            NormalTextViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
