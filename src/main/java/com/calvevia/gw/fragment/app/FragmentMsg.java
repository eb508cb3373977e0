/*
 * Shows the user's messages in pages of ten, with pull-to-refresh and load-more. The shared
 * counter page drives paging. onRefresh and loginReceiver reset it to 0, onLoadMore raises it
 * before the request, and loadFailed lowers it again after a failure. When getIslogin returns 101,
 * loadMsgData sends no request; it empties the list and shows the no-data view. Otherwise a page-0
 * response replaces the list, and any later page is appended. setListener's autoRefresh supplies
 * the first load, and a tap marks the message read locally and opens ActivityMsgDetails.
 */
package com.calvevia.gw.fragment.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.pm.common.base.fragment.BaseFragment;
import com.pm.common.base.presenter.CommonPresenter;
import com.pm.common.base.utils.ApiUtils;
import com.pm.common.base.utils.Utils;
import com.calvevia.gw.R;
import com.calvevia.gw.activity.msg.ActivityMsgDetails;
import com.calvevia.gw.bean.GWMsgBean;
import com.calvevia.gw.databinding.FragmentMsgBinding;
import com.calvevia.gw.fragment.app.adapter.MessageAdapter;
import com.calvevia.gw.model.GWUserInfoModel;
import com.calvevia.gw.utils.GWContants;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentMsg extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {

    FragmentMsgBinding fragmentMsgBinding;
    MessageAdapter messageAdapter;
    RecyclerView mRecyclerView;
    LinearLayout mNoData;
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Shared with the adapter by reference; it is cleared and appended to, never reassigned.
     */
    List<GWMsgBean.DataBean.DataList> msgList = new ArrayList<>();

    /**
     * Zero-based page index sent as page_index; for example, page 2 asks for the third block of
     * ten.
     */
    private int page;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_msg;
    }

    /**
     * Left empty because autoRefresh in setListener starts the first load through onRefresh.
     */
    @Override
    public void initData() {
    }

    @Override
    public void initView(View view) {
        fragmentMsgBinding = (FragmentMsgBinding) viewDataBinding;
        mRecyclerView = fragmentMsgBinding.mRecyclerView;
        mSmartRefreshLayout = fragmentMsgBinding.mSmartRefreshLayout;
        mNoData = fragmentMsgBinding.mNoData;
        messageAdapter = new MessageAdapter(getContext(), msgList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(messageAdapter);
    }

    private void loadMsgData() {
        GWUserInfoModel info = GWUserInfoModel.getInstance();
        if (info.getIslogin() == 101) {
            // Both indicators are stopped, since this early return can come from either a refresh
            // or a load-more.
            if (mSmartRefreshLayout != null) {
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }
            msgList.clear();
            mRecyclerView.setVisibility(View.GONE);
            messageAdapter.notifyDataSetChanged();
            mNoData.setVisibility(View.VISIBLE);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("company_user_id", info.getCompany_user_id());
        map.put("page_index", page);
        map.put("page_size", 10);

        new CommonPresenter().postJsonHttp(
                getContext(),
                "https://gw-api.example/AppApi/getAppUserMsgList",
                ApiUtils.getRequestBody(map),
                new CommonPresenter.ICommonView() {
                    @Override
                    public void onCommonSuccess(String body) {
                        // Activity.isDestroyed exists from API 17 on; on older versions this check
                        // is skipped. Returning here stops UI updates once the fragment is detached
                        // or the activity is gone.
                        if (getActivity() == null) {
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                            if(getActivity().isDestroyed()){
                                return;
                            }
                        }
                        int i = Utils.optString(getActivity(), getContext(), body);
                        if (i == 0) {
                            GWMsgBean msgBean = new Gson().fromJson(body, GWMsgBean.class);
                            // getData() must be non-null here; getList() may be null, and both
                            // branches below handle that.
                            List<GWMsgBean.DataBean.DataList> listData = msgBean.getData().getList();
                            // Page 0 comes from a refresh or a login broadcast, so it replaces the
                            // list instead of appending.
                            if (page == 0) {
                                msgList.clear();
                                if (listData == null || listData.size() == 0) {
                                    mRecyclerView.setVisibility(View.GONE);
                                    mNoData.setVisibility(View.VISIBLE);
                                } else {
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mNoData.setVisibility(View.GONE);
                                    msgList.addAll(listData);
                                }
                                if (mSmartRefreshLayout != null) {
                                    mSmartRefreshLayout.finishRefresh();
                                    // A successful refresh turns load-more back on after an
                                    // earlier empty page turned it off.
                                    mSmartRefreshLayout.setNoMoreData(false);
                                }
                            } else {
                                if (listData != null) {
                                    msgList.addAll(listData);
                                }
                                if (mSmartRefreshLayout != null) {
                                    mSmartRefreshLayout.finishLoadMore();
                                    // A page with no messages ends paging until the next refresh.
                                    mSmartRefreshLayout.setNoMoreData(listData == null || listData.size() == 0);
                                }
                            }
                        } else {
                            // A status other than 0 steps page back; the notify below still runs,
                            // so the list is redrawn unchanged.
                            loadFailed();
                        }
                        messageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCommonError() {
                        ToastView("网络异常稍后再试");
                        loadFailed();
                    }
                }
        );
    }

    @Override
    public void setListener() {
        IntentFilter intentFilter = new IntentFilter(GWContants.APP_LOGIN_SUCCESS);
        getActivity().registerReceiver(loginReceiver, intentFilter);
        mSmartRefreshLayout.autoRefresh();
        // Load-more stays off while the messages do not fill the screen.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);

        messageAdapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is used directly as an index into msgList, the adapter's own list.
                GWMsgBean.DataBean.DataList itemData = msgList.get(position);
                // is_read is set on the local item only, so the row is redrawn before the details
                // screen opens.
                itemData.setIs_read(1);
                messageAdapter.notifyDataSetChanged();
                Bundle bundle = new Bundle();
                bundle.putString("title", itemData.getTitle());
                bundle.putString("timeStr", itemData.getCreate_time());
                bundle.putInt("msgid", itemData.getMsg_id());
                Intent intent = new Intent(getActivity(), ActivityMsgDetails.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Stops the indicators and steps a failed load-more back, so the next pull asks for the same
     * page again.
     */
    private void loadFailed() {
        // Only a load-more moves page above 0. For example, a failed request for page 2 sets it
        // back to 1, and a failed refresh leaves it at 0.
        if (page > 0) {
            page--;
        }
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout mrefreshLayout) {
        // page advances before the request; loadFailed rolls it back when the request fails.
        page++;
        loadMsgData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always starts again from the first page; the page-0 branch then clears the old
        // messages.
        page = 0;
        loadMsgData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in setListener.
        getActivity().unregisterReceiver(loginReceiver);
    }

    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A login or logout starts the list again from the first page.
            page = 0;
            loadMsgData();
        }
    };

}
