/*
 * Builds the home tab: a department drop-down, a horizontal strip of high-score users, and a list
 * of content modules under a header image. initData starts two independent requests. loadDeptsList
 * fills the drop-down and selects the first department through loadSeetingInfo(0). That call
 * fetches the settings, and loadSeetingData then fills the header image and newsModelList.
 * loadUserLevelList fills the user strip and more_url. The chosen department id is written into
 * GWUserInfoModel, both at load time and when a drop-down item is picked, and FragmentApp reads it
 * as dept_id. Taps open ActivityWeb through gotoDetails, with a login check when need_login is 1.
 */
package com.calvevia.gw.fragment.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pm.common.base.fragment.BaseFragment;
import com.pm.common.base.presenter.CommonPresenter;
import com.pm.common.base.utils.ApiUtils;
import com.pm.common.base.utils.Utils;
import com.calvevia.gw.R;
import com.calvevia.gw.activity.web.ActivityWeb;
import com.calvevia.gw.bean.GWDeptBean;
import com.calvevia.gw.bean.GWSeetingBean;
import com.calvevia.gw.bean.GWUserLevelBean;
import com.calvevia.gw.databinding.FragmentHomeBinding;
import com.calvevia.gw.fragment.app.adapter.NewItemAdapter;
import com.calvevia.gw.fragment.app.adapter.UserLevelAdapter;
import com.calvevia.gw.fragment.app.view.PMDropDownListView;
import com.calvevia.gw.model.GWNewsModel;
import com.calvevia.gw.model.GWUserInfoModel;
import com.calvevia.gw.utils.GWContants;
import com.calvevia.gw.utils.LoginUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHome extends BaseFragment {

    FragmentHomeBinding fragmentHomeBinding;

    PMDropDownListView dropDownListView;
    RecyclerView recyclerView;
    UserLevelAdapter userLevelAdapter;
    /**
     * Handed to the drop-down, so an index passed to loadSeetingInfo points into this list.
     */
    List<GWDeptBean.DataBean> deptList = new ArrayList<>();
    List<GWUserLevelBean.DataBean> userLevelList = new ArrayList<>();

    NewItemAdapter newItemAdapter;
    List<GWNewsModel> newsModelList = new ArrayList<>();

    // 内容部分定义参数
    RecyclerView newsrecyclerView;
    /**
     * Set only by the loadSeetingInfo response and read by loadSeetingData.
     */
    GWSeetingBean.DataBean seetingBean;
    /**
     * Filled from the more_url field of the user-list response; optString gives an empty string
     * when the field is missing.
     */
    private String more_url;
    /**
     * Index of the department whose settings were last requested; loadSeetingInfo skips a repeat
     * request for the same index.
     */
    private int currentPostion;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(View view) {
        fragmentHomeBinding = (FragmentHomeBinding) viewDataBinding;
        // Reset to -1 on every view creation, so the first loadSeetingInfo(0) on a new view always
        // sends its request.
        currentPostion = -1;

        // 下拉列表框
        dropDownListView = fragmentHomeBinding.dropDownListView;

        // 用户级别展示
        recyclerView = fragmentHomeBinding.userlevelView;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); //水平
        userLevelAdapter = new UserLevelAdapter(getContext(), userLevelList);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(userLevelAdapter);

        // 新闻内容展示
        newItemAdapter = new NewItemAdapter(getContext(), getFragmentManager(), newsModelList);
        newsrecyclerView = fragmentHomeBinding.newsListView;
        newsrecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        newsrecyclerView.setAdapter(newItemAdapter);
        newsrecyclerView.setNestedScrollingEnabled(false);
    }


    @Override
    public void initData() {
        // The two requests run separately, and their responses can arrive in either order.
        loadDeptsList();
        loadUserLevelList();
    }

    @Override
    public void setListener() {
        newItemAdapter.setOnItemClickListener(new NewItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int need_login, String titleName, String tempUrl, boolean showHeader) {
                // 检测是否登录
                if (need_login == 1) {
                    new LoginUtils().checkLogin(getContext(), getActivity(), new LoginUtils.ICommonView() {
                        @Override
                        public void onCommonSuccess() {
                            GWUserInfoModel userInfo = GWUserInfoModel.getInstance();
                            // getAuthAllUrl is applied only after a successful login; the else
                            // branch opens tempUrl as given.
                            gotoDetails(userInfo.getAuthAllUrl(tempUrl), titleName, showHeader);
                        }

                        @Override
                        public void onCommonError(String msg) {
                            ToastView(msg);
                        }
                    });
                } else {
                    gotoDetails(tempUrl, titleName, showHeader);
                }
            }
        });


        // A pick updates the stored department id and the adapter's department, but it does not
        // call loadSeetingInfo, so the header image and module list are not reloaded here.
        dropDownListView.setOnItemClickListener(new PMDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(GWDeptBean.DataBean itemBean) {
                GWUserInfoModel userInfo = GWUserInfoModel.getInstance();
                userInfo.setChoseDeptId(itemBean.getDept_id());
                // 设置内容
                newItemAdapter.setDeptDataBean(itemBean);
                newItemAdapter.notifyDataSetChanged();

            }
        });


        userLevelAdapter.setOnItemClickListener(new UserLevelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int need_login) {

                // Every user tap opens the same more_url page, whatever need_login holds, with an
                // empty title and no header.
                gotoDetails(more_url + "&app=android", "", false);

            }
        });


    }

    private void gotoDetails(String url, String titleName, Boolean showHeader) {
        Bundle bundle = new Bundle();
        bundle.putString("weburl", url);
        bundle.putString("titleName", titleName);
        bundle.putBoolean("showHeader", showHeader);
        Intent intentWeb = new Intent(getActivity(),ActivityWeb.class);
        intentWeb.putExtras(bundle);
        startActivity(intentWeb);
    }


    // 加载部门列表
    public void loadDeptsList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("comp_id", GWContants.APP_COMP_ID);
        new CommonPresenter().postJsonHttp(getContext(), "https://gw-api.example/AppApi/getDeptList", ApiUtils.getRequestBody(map), new CommonPresenter.ICommonView() {
            @Override
            public void onCommonSuccess(String body) {
                // Only a status of 0 parses the department list.
                int i = Utils.optString(getActivity(), getContext(), body);
                if (i == 0) {
                    GWDeptBean deptBean = new Gson().fromJson(body, GWDeptBean.class);
                    deptList.clear();
                    deptList.addAll(deptBean.getData());
                    // With an empty department list, the drop-down, the adapter's department and
                    // the settings all stay as they were.
                    if (deptList != null && deptList.size() > 0) {
                        dropDownListView.setItemsData(deptList);

                        // The first department is the default selection, both for the content
                        // adapter and for the settings request.
                        newItemAdapter.setDeptDataBean(deptList.get(0));
                        loadSeetingInfo(0);
                    }

                }
            }

            @Override
            public void onCommonError() {
                // Tells the user that the department data could not be loaded.
                ToastView("获取部门数据失败");
            }
        });
    }


    /**
     * currentPostion is updated before the request is sent, so a failed settings request is not
     * retried for the same index. For example, from -1 a call with 0 sends a request, and a second
     * call with 0 returns at once.
     */
    public void loadSeetingInfo(int postion) {
        if (currentPostion == postion) {
            return;
        }
        currentPostion = postion;
        GWDeptBean.DataBean dataBean = deptList.get(postion);
        GWUserInfoModel userInfo = GWUserInfoModel.getInstance();
        userInfo.setChoseDeptId(dataBean.getDept_id());
        HashMap<String, Object> map = new HashMap<>();
        // Uses the department's own comp_id rather than GWContants.APP_COMP_ID.
        map.put("comp_id", dataBean.getComp_id());

        new CommonPresenter().postJsonHttp(getContext(), "https://gw-api.example/AppApi/getSetting", ApiUtils.getRequestBody(map), new CommonPresenter.ICommonView() {
            @Override
            public void onCommonSuccess(String body) {
                // Once the fragment is detached there is no context for the header image.
                if (getContext() == null) {
                    return;
                }
                int i = Utils.optString(getActivity(), getContext(), body);
                if (i == 0) {
                    GWSeetingBean seetingBean = new Gson().fromJson(body, GWSeetingBean.class);
                    // The local variable has the same name as the field, so the field needs
                    // FragmentHome.this.
                    FragmentHome.this.seetingBean = seetingBean.getData();
                    loadSeetingData();
                }
            }

            @Override
            public void onCommonError() {

            }
        });
    }


    public void loadUserLevelList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("comp_id", GWContants.APP_COMP_ID);
        // Sent as count = 10 with the company id.
        map.put("count", 10);
        new CommonPresenter().postJsonHttp(getContext(), "https://gw-api.example/AppApi/getHighScoreUserList", ApiUtils.getRequestBody(map), new CommonPresenter.ICommonView() {
            @Override
            public void onCommonSuccess(String body) {
                int i = Utils.optString(getActivity(), getContext(), body);
                if (i == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        // more_url is read with org.json apart from the Gson parse; if this fails,
                        // the earlier more_url is kept.
                        more_url = jsonObject.optString("more_url");
                    } catch (Exception e) {
                    }
                    GWUserLevelBean userLevelBean = new Gson().fromJson(body, GWUserLevelBean.class);
                    userLevelList.clear();
                    userLevelList.addAll(userLevelBean.getData());
                    userLevelAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCommonError() {

            }
        });
    }


    public void loadSeetingData() {
        // Glide.with needs a live context; the null check in the settings callback protects this
        // call.
        Glide.with(getContext()).load(seetingBean.getHead_img()).into(fragmentHomeBinding.contentheaderImg);
        try {
            // show_module is a JSON array held in a string. Each element must have string fields
            // pro_type and name, e.g. [{"pro_type":"1","name":"A"}] gives one model. If a field is
            // missing, getString throws, the loop stops with the entries added so far, and the
            // adapter is not notified.
            JSONArray array = new JSONArray(seetingBean.getShow_module());
            newsModelList.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject mobject = array.getJSONObject(i);
                GWNewsModel model = new GWNewsModel();
                model.setPro_type(mobject.getString("pro_type"));
                model.setName(mobject.getString("name"));
                newsModelList.add(model);
            }
            loadNewModel();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only redraws the list; newsModelList has already been filled by loadSeetingData.
     */
    public void loadNewModel() {
        newItemAdapter.notifyDataSetChanged();
    }

}
