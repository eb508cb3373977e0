/*
 * Keeps the binding made from the subclass's layout in viewDataBinding, so subclasses can reach
 * their views through it once onCreateView has run.
 */
package com.pm.common.base.fragment;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Base of every tab: binds setLayoutId() and then runs initView, initData and setListener in order.
 */
public abstract class BaseFragment extends Fragment {

    protected ViewDataBinding viewDataBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // root itself.
        viewDataBinding = DataBindingUtil.inflate(inflater, setLayoutId(), container, false);
        return viewDataBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        setListener();
    }

    protected abstract int setLayoutId();

    public abstract void initView(View view);

    public abstract void initData();

    public abstract void setListener();

    /**
     * getContext() is null while the fragment is not attached, so call this only between attach
     * and detach.
     */
    public void ToastView(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
