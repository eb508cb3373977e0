/*
 * Binds the password change layout: the header, three password inputs named oldpwdview, newpwdview
 * and newconfimpwdview, and the button, all looked up once under root.
 */
package com.calvevia.gw.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calvevia.gw.R;

public class ActivityUpdatePwdBinding extends LayoutBinding {
    public final View tabHeader;
    public final EditText oldpwdview;
    public final EditText newpwdview;
    public final EditText newconfimpwdview;
    public final Button loginBtn;

    public ActivityUpdatePwdBinding(DataBindingComponent component, View root) {
        super(component, root);
        tabHeader = root.findViewById(R.id.tabHeader);
        oldpwdview = root.findViewById(R.id.oldpwdview);
        newpwdview = root.findViewById(R.id.newpwdview);
        newconfimpwdview = root.findViewById(R.id.newconfimpwdview);
        // The button's id is loginBtn here, as in the login and feedback layouts.
        loginBtn = root.findViewById(R.id.loginBtn);
    }
}
