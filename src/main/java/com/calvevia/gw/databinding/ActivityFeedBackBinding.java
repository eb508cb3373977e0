/*
 * Binds the feedback layout: the constructor looks up the header, the text input and the button
 * once and keeps them in final fields.
 */
package com.calvevia.gw.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calvevia.gw.R;

public class ActivityFeedBackBinding extends LayoutBinding {
    public final View tabHeader;
    public final EditText contentview;
    public final Button loginBtn;

    public ActivityFeedBackBinding(DataBindingComponent component, View root) {
        super(component, root);
        // A view missing from the layout leaves its field null.
        tabHeader = root.findViewById(R.id.tabHeader);
        contentview = root.findViewById(R.id.contentview);
        loginBtn = root.findViewById(R.id.loginBtn);
    }
}
