/*
 * Shows one notice: the title and time come from the launching intent's extras, and the body text
 * is fetched from the server by message id. initView reads the extras into fields, and initData
 * then displays them and starts the request, so initData depends on initView having run first. The
 * request posts the current user's company id and the message id as JSON. A zero result code fills
 * in the content view, any other code toasts the server's errmsg, and a network failure toasts a
 * fixed message.
 */
package com.calvevia.gw.activity.msg;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pm.common.base.activity.BaseActivity;
import com.pm.common.base.presenter.CommonPresenter;
import com.pm.common.base.utils.ApiUtils;
import com.pm.common.base.utils.DateUtils;
import com.pm.common.base.utils.Utils;
import com.calvevia.gw.R;
import com.calvevia.gw.bean.GWMsgDataBean;
import com.calvevia.gw.databinding.ActivityMsgDetailsBinding;
import com.calvevia.gw.model.GWUserInfoModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知详情界面
 */
public class ActivityMsgDetails extends BaseActivity {


    ActivityMsgDetailsBinding activityMsgDetailsBinding;

    private Dialog mShowLoading;

    /**
     * Filled from the extras "title", "msgid" and "timeStr" in initView.
     */
    String title;
    int msgid;
    String timeStr;

    @Override
    public int getResId() {
        return R.layout.activity_msg_details;
    }

    @Override
    public void initData() {
        activityMsgDetailsBinding.msgTitleView.setText(title);
        // timeStr is passed as read from the extras and formatted by DateUtils.getStandardDate.
        activityMsgDetailsBinding.msgTimeView.setText(DateUtils.getStandardDate(timeStr));
        loadDetails();
    }

    @Override
    public void initView() {
        activityMsgDetailsBinding = (ActivityMsgDetailsBinding) viewDataBinding;
        loadTitle();
        // getExtras() is used without a null check, so this screen must be started with an intent
        // that carries these extras.
        Bundle extras = getIntent().getExtras();
        title = extras.getString("title");
        timeStr = extras.getString("timeStr");
        // A missing "msgid" key yields 0 from Bundle.getInt, and that 0 is then sent as msg_id.
        msgid = extras.getInt("msgid");
    }

    @Override
    public void setListener() {

    }

    public void loadDetails() {
        GWUserInfoModel gwUserInfoModel = GWUserInfoModel.getInstance();
        Map<String, Object> parms = new HashMap<>();
        parms.put("company_user_id", gwUserInfoModel.getCompany_user_id());
        parms.put("msg_id", msgid);
        CommonPresenter commonPresenter = new CommonPresenter();
        // No loading dialog is shown for this request; the title and time are already on screen
        // while the body loads.
        commonPresenter.postJsonHttp(this, "https://api.example/AppApi/getAppMsgDetail", ApiUtils.getRequestBody(parms), new CommonPresenter.ICommonView() {

            @Override
            public void onCommonSuccess(String data) {
                // The int returned by Utils.optString is the result code tested below; 0 means the
                // detail was found.
                int codeInt = Utils.optString(getActivity(), ActivityMsgDetails.this, data);
                GWMsgDataBean gwMsgDataBean = new Gson().fromJson(data, GWMsgDataBean.class);
                if (codeInt == 0) {
                    GWMsgDataBean.DataBean dataBean = gwMsgDataBean.getData();
                    activityMsgDetailsBinding.msgContentView.setText(dataBean.getText());
                } else {
                    ToastView(gwMsgDataBean.getErrmsg());
                }
            }

            @Override
            public void onCommonError() {
                ToastView("网络异常稍后再试");
            }
        });
    }

    public void loadTitle() {
        View tabHeader = activityMsgDetailsBinding.tabHeader;
        ImageView backButton = tabHeader.findViewById(R.id.back);
        TextView titleName = tabHeader.findViewById(R.id.title_name);
        titleName.setText("通知详情");
        tabHeader.findViewById(R.id.headerLine).setBackgroundColor(getResources().getColor(R.color.color_CB3433));
        activityMsgDetailsBinding.tabHeader.setBackgroundColor(getResources().getColor(R.color.color_CB3433));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
