/*
 * Lets the user submit free-text feedback. The submit button, bound as loginBtn, calls
 * submitFeedback, which rejects empty text, shows a loading dialog and posts the current user's
 * company id and the text as JSON. Both callbacks dismiss the dialog first. A zero result code
 * toasts and closes the screen, a non-zero code toasts the server's errmsg, and a network error
 * toasts a fixed message.
 */
package com.calvevia.gw.activity.my;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pm.common.base.activity.BaseActivity;
import com.pm.common.base.bean.CommomBean;
import com.pm.common.base.presenter.CommonPresenter;
import com.pm.common.base.utils.ApiUtils;
import com.pm.common.base.utils.SharedPreferencesHelper;
import com.pm.common.base.utils.StringUtils;
import com.pm.common.base.utils.Utils;
import com.pm.common.base.view.LoadingView;
import com.calvevia.gw.R;
import com.calvevia.gw.databinding.ActivityFeedBackBinding;
import com.calvevia.gw.model.GWUserInfoModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈界面
 */
public class ActivityFeedBack extends BaseActivity {

    /**
     * Assigned from the base class's viewDataBinding in initView; setListener and loadTitle read
     * it, so it must be set before they run.
     */
    ActivityFeedBackBinding activityFeedBackBinding;

    /**
     * Created in initView with the preferences name "key".
     */
    SharedPreferencesHelper sharedPreferencesHelper;

    private Dialog mShowLoading;

    @Override
    public int getResId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        activityFeedBackBinding = (ActivityFeedBackBinding) viewDataBinding;
        loadTitle();
        sharedPreferencesHelper = new SharedPreferencesHelper(this, "key");
    }

    @Override
    public void setListener() {
        activityFeedBackBinding.loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
    }

    /**
     * Reads the text once per tap, so the value sent is what the field held at that moment; an
     * empty string stops here with a toast and no request.
     */
    private void submitFeedback() {
        hideSoftKeyBoard();
        String content = activityFeedBackBinding.contentview.getText().toString();
        if (StringUtils.isEmpty(content)) {
            ToastView("反馈内容不能为空");
            return;
        }
        // Stored in a field so the anonymous callbacks can dismiss this same dialog.
        mShowLoading = LoadingView.showLoading(this, "提交中...");
        CommonPresenter presenter =
                new CommonPresenter();
        GWUserInfoModel gwUserInfoModel = GWUserInfoModel.getInstance();
        Map<String, Object> parms = new HashMap<>();
        parms.put("company_user_id", gwUserInfoModel.getCompany_user_id());
        parms.put("feedback", content);
        presenter.postJsonHttp(this, "https://api.example/AppApi/addFeedback", ApiUtils.getRequestBody(parms), new CommonPresenter.ICommonView() {

            @Override
            public void onCommonSuccess(String data) {
                // Dismissing before parsing closes the dialog whichever branch runs next.
                LoadingView.dismissLoading(mShowLoading);
                // The int result of Utils.optString is the result code; 0 means the feedback was
                // accepted, and any other value falls to the errmsg toast.
                int codeInt = Utils.optString(getActivity(), ActivityFeedBack.this, data);
                CommomBean commomBean = new Gson().fromJson(data, CommomBean.class);
                if (codeInt == 0) {
                    ToastView("反馈成功");
                    finish();
                } else {
                    ToastView(commomBean.getErrmsg());
                }
            }

            @Override
            public void onCommonError() {
                LoadingView.dismissLoading(mShowLoading);
                ToastView("网络异常稍后再试");
            }
        });
    }

    /**
     * Configures the shared header with the title text, header and divider color, and a back
     * button that finishes the screen.
     */
    public void loadTitle() {
        View tabHeader = activityFeedBackBinding.tabHeader;
        ImageView backButton = tabHeader.findViewById(R.id.back);
        TextView titleName = tabHeader.findViewById(R.id.title_name);
        titleName.setText("意见反馈");
        tabHeader.findViewById(R.id.headerLine).setBackgroundColor(getResources().getColor(R.color.color_CB3433));
        activityFeedBackBinding.tabHeader.setBackgroundColor(getResources().getColor(R.color.color_CB3433));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
