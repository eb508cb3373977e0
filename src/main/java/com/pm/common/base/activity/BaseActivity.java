package com.pm.common.base.activity;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Base of every screen: binds getResId() and runs initView, initData and setListener in order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The application context, kept for the static helpers once the first activity is created.
     */
    public static Context appContext;

    /**
     * The layout's binding, or null for a layout that has no binding class.
     */
    protected ViewDataBinding viewDataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        viewDataBinding = DataBindingUtil.setContentView(this, getResId());
        initView();
        initData();
        setListener();
    }

    public abstract int getResId();

    public abstract void initView();

    public abstract void initData();

    public abstract void setListener();

    public Activity getActivity() {
        return this;
    }

    public void ToastView(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void hideSoftKeyBoard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
