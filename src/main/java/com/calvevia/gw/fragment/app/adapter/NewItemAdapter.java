/*
 * Builds a home-screen list in which each row is a news category. Binding a row posts the category
 * and the current department to the material-list API, and the reply fills that row's tab bar with
 * one tab per section. Selecting a tab, by tap or by a horizontal swipe over the inner list,
 * copies that section's news items into the list read by the row's inner NewInfoItemAdapter and
 * refreshes it. Taps on an item or on the row's show-more view are turned into a login flag, title
 * and URL and passed to the OnItemClickListener. setDeptDataBean must be called before any row is
 * bound, as every request reads its company and department ids.
 */
package com.calvevia.gw.fragment.app.adapter;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.pm.common.base.presenter.CommonPresenter;
import com.pm.common.base.utils.ApiUtils;
import com.pm.common.base.utils.Utils;
import com.calvevia.gw.R;
import com.calvevia.gw.bean.GWDeptBean;
import com.calvevia.gw.bean.GWNewsBean;
import com.calvevia.gw.model.GWNewsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewItemAdapter extends RecyclerView.Adapter<NewItemAdapter.MyViewHolder> {


    protected static final float FLIP_DISTANCE = 50;
    private Context context;
    protected List<GWNewsModel> dataBeans;
    private OnItemClickListener onItemClickListener;
    FragmentManager fragmentManager;
    GWDeptBean.DataBean deptDataBean;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDeptDataBean(GWDeptBean.DataBean deptDataBean) {
        this.deptDataBean = deptDataBean;
    }

    /**
     * Holder state stays with the view across rebinds: dataBeanList, dataBean and gwNewsBean hold
     * the last accepted reply and the selected section, and preTime throttles swipes.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        int currentPostion;
        GWNewsBean.DataBean dataBean;
        List<GWNewsBean.DataBean> dataBeanList;
        List<GWNewsBean.DataBean.ItemDataBean> dataItemsList;

        /**
         * Creates the list on first call and then returns the same instance; onCreateViewHolder
         * hands it to NewInfoItemAdapter, so later updates must change this list in place rather
         * than replace it.
         */
        public List<GWNewsBean.DataBean.ItemDataBean> getDataItemsList() {
            if (dataItemsList == null) {
                dataItemsList = new ArrayList<>();
            }
            return dataItemsList;
        }

        TextView mtitlenameview;
        TextView showMoreView;
        LinearLayout mnewItemsContent;
        TabLayout tablayout;
        RecyclerView recyclerView;
        NewInfoItemAdapter newInfoItemAdapter;
        List<String> mTabTitles;
        GWNewsBean gwNewsBean;
        GestureDetector gestureDetector;
        long preTime;
        /**
         * Number of this holder's latest loadData request. An answer to an earlier one belongs to
         * a row or department no longer bound here and is dropped.
         */
        int lastLoad;

        public MyViewHolder(View itemView) {
            super(itemView);
            mtitlenameview = itemView.findViewById(R.id.titleNameView);
            tablayout = itemView.findViewById(R.id.tablayout);
            mTabTitles = new ArrayList<>();
            recyclerView = itemView.findViewById(R.id.newItemList);
            showMoreView = itemView.findViewById(R.id.showMoreList);
            mnewItemsContent = itemView.findViewById(R.id.newItemsContent);
            ButterKnife.bind(this, itemView);
        }
    }
    //定义接口
    public interface OnItemClickListener {
        void onItemClick(int needLogin, String moreTitle, String url, boolean isShowHeader);
    }


    public NewItemAdapter(Context context, FragmentManager fragmentManager, List<GWNewsModel> dataBeans) {
        this.context = context;
        this.dataBeans = dataBeans;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_news_item, parent, false);

        final MyViewHolder holder = new MyViewHolder(view);
        holder.newInfoItemAdapter = new NewInfoItemAdapter(context, holder.getDataItemsList());
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerView.setAdapter(holder.newInfoItemAdapter);
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Allows one tab change per 500 ms, because onScroll fires many times during a
                // single drag and would otherwise step across several tabs. preTime is 0 until the
                // first accepted swipe, so that one always passes.
                long currentTime = System.currentTimeMillis();
                long cos = 0;
                if (holder.preTime > 0) {
                    cos = currentTime - holder.preTime;
                    if (cos < 500) return false;
                }
                holder.preTime = currentTime;
                // distanceX is the previous x minus the current x, so a positive value means the
                // finger moved left and the next tab is chosen. Example: with tab 1 selected and
                // distanceX 8, position becomes 2; with three sections that is in range, while 3
                // or -1 is ignored.
                int gesture = distanceX > 0 ? 102 : 101;
                int position = holder.tablayout.getSelectedTabPosition();
                if (gesture == 101) {
                    position--;
                } else {
                    position++;
                }
                if (position < 0) return false;
                if (position > holder.dataBeanList.size() - 1) return false;
                // Selecting the tab also runs onTabSelected, which calls loadNewsData with the
                // same position.
                holder.tablayout.getTabAt(position).select();
                loadNewsData(holder, position);
                // Returning false leaves the event unclaimed, so the inner list still gets the
                // touch.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
        // Feeds each touch on the inner list to the gesture detector, in both the intercept and
        // the handle phase.
        holder.recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return holder.gestureDetector.onTouchEvent(e);
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                holder.gestureDetector.onTouchEvent(e);
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        holder.newInfoItemAdapter.setOnItemClickListener(new NewInfoItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GWNewsBean.DataBean.ItemDataBean itemDataBean) {
                itemClick(itemDataBean, holder);
            }
        });

        holder.tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab index matches the index into holder.dataBeanList, because initTab adds
                // one tab per section in the same order.
                loadNewsData(holder, tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        holder.showMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //showMore
                if (onItemClickListener != null && holder.dataBean != null) {
                    String url = holder.dataBean.getMore_url() + "&app=android";
                    onItemClickListener.onItemClick(holder.gwNewsBean.getNeedlogin(), holder.dataBean.getType_name(), url, holder.dataBean.isShow_header());
                }
            }
        });
        return holder;
    }

    /**
     * An item with is_url 1 opens its content_url unchanged; any other value opens art_url with
     * "&app=android" appended. The title is the selected section's type_name, read from
     * holder.dataBean, which loadNewsData sets before it fills the items.
     */
    private void itemClick(GWNewsBean.DataBean.ItemDataBean itemDataBean, MyViewHolder holder) {
        //itemClick
        GWNewsBean gwNewsBean = holder.gwNewsBean;
        if (onItemClickListener != null) {
            String url = itemDataBean.getArt_url() + "&app=android";
            if (itemDataBean.getIs_url() == 1) {
                url = itemDataBean.getContent_url();
            }
            onItemClickListener.onItemClick(gwNewsBean.getNeedlogin(), holder.dataBean.getType_name(),
                    url,
                    itemDataBean.isShow_header());
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The title shows at once; the tabs and items keep whatever this recycled holder showed
        // before until the reply for this row arrives.
        GWNewsModel gwNewsModel = dataBeans.get(position);
        holder.mtitlenameview.setText(gwNewsModel.getName());
        loadData(holder, gwNewsModel);
    }


    /**
     * Rebuilds the titles from each section's type_name and replaces all tabs. On TabLayout,
     * adding the first tab to an empty bar selects it, so the listener set in onCreateViewHolder
     * loads section 0.
     */
    public void initTab(MyViewHolder holder, List<GWNewsBean.DataBean> dataBeanList) {
        if (holder.mTabTitles == null) {
            holder.mTabTitles = new ArrayList<>();
        } else {
            holder.mTabTitles.clear();
        }
        for (int i = 0; i < dataBeanList.size(); i++) {
            GWNewsBean.DataBean dataBean = dataBeanList.get(i);
            String title = dataBean.getType_name();
            holder.mTabTitles.add(title);
        }

        holder.tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        holder.tablayout.removeAllTabs();
        for (int i = 0; i < holder.mTabTitles.size(); i++) {
            TabLayout.Tab tab = holder.tablayout.newTab();
            tab.setText(holder.mTabTitles.get(i));
            holder.tablayout.addTab(tab);
        }
    }

    /**
     * Each bind posts one request; comp_id and dept_id come from deptDataBean, and type_count and
     * data_count are both sent as 3.
     */
    public void loadData(MyViewHolder holder, GWNewsModel gwNewsModel) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("category", gwNewsModel.getPro_type());
        hashMap.put("comp_id", deptDataBean.getComp_id());
        hashMap.put("dept_id", deptDataBean.getDept_id());
        hashMap.put("type_count", 3);
        hashMap.put("data_count", 3);
        // Taken before the post so the callback can compare it with the holder's counter. Example:
        // the holder binds row A (load 1) and is rebound to row B (load 2) before A's reply; that
        // reply sees 1 != 2 and returns.
        final int load = ++holder.lastLoad;
        CommonPresenter commonPresenter = new CommonPresenter();
        commonPresenter.postJsonHttp(context, "https://gw-api.example/AppApi/getMaterialList", ApiUtils.getRequestBody(hashMap), new CommonPresenter.ICommonView() {
            @Override
            public void onCommonSuccess(String json) {
                if (load != holder.lastLoad) {
                    return;
                }
                // Only a result of 0 is parsed; any other result, or onCommonError, leaves the row
                // showing its earlier content.
                int result = Utils.optString(null, context, json);
                if (result == 0) {
                    GWNewsBean gwNewsBean = new Gson().fromJson(json, GWNewsBean.class);
                    holder.gwNewsBean = gwNewsBean;
                    List<GWNewsBean.DataBean> dataBeanList = gwNewsBean.getData();
                    // A null or empty list hides the tab bar and the inner list. The holder keeps
                    // the dataBeanList from an earlier load, but drops its section, so show more
                    // opens nothing from the earlier row.
                    if (dataBeanList != null&&dataBeanList.size()>0) {
                        holder.tablayout.setVisibility(View.VISIBLE);
                        holder.recyclerView.setVisibility(View.VISIBLE);
                        holder.dataBeanList = dataBeanList;
                        initTab(holder, dataBeanList);
                    }else{
                        holder.tablayout.setVisibility(View.GONE);
                        holder.recyclerView.setVisibility(View.GONE);
                        holder.dataBean = null;
                    }
                }
            }

            @Override
            public void onCommonError() {

            }
        });
    }




    /**
     * Points the holder at section currentPostion of the last reply and copies its news_list into
     * dataItemsList in place, since that list object is the one NewInfoItemAdapter reads;
     * notifyDataSetChanged then redraws it. currentPostion must index into dataBeanList, which the
     * swipe handler checks and tab positions satisfy.
     */
    public void loadNewsData(MyViewHolder holder, int currentPostion) {
        holder.currentPostion = currentPostion;
        GWNewsBean.DataBean dataBean = holder.dataBeanList.get(currentPostion);
        holder.dataBean = dataBean;
        List<GWNewsBean.DataBean.ItemDataBean> newslist = dataBean.getNews_list();
        holder.dataItemsList.clear();
        for (int i = 0; i < newslist.size(); i++) {
            holder.dataItemsList.add(newslist.get(i));
        }
        holder.newInfoItemAdapter.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

}
