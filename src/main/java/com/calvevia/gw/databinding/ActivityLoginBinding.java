/*
 * Binds the login layout, finding the header, the phone and password inputs and the button once in
 * the constructor.
 */
package com.calvevia.gw.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calvevia.gw.R;

public class ActivityLoginBinding extends LayoutBinding {
    public final View tabHeader;
    public final EditText phoneView;
    public final EditText pwdView;
    public final Button loginBtn;

    public ActivityLoginBinding(DataBindingComponent component, View root) {
        // The super call comes first, handing root and component to LayoutBinding before any
        // lookup.
        super(component, root);
        tabHeader = root.findViewById(R.id.tabHeader);
        phoneView = root.findViewById(R.id.phoneView);
        pwdView = root.findViewById(R.id.pwdView);
        loginBtn = root.findViewById(R.id.loginBtn);
    }
}
