/*
 * Binds the app tab's layout: the mbuttonList RecyclerView and the scanQrCode text view, both
 * found once under root in the constructor.
 */
package com.calvevia.gw.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calvevia.gw.R;

public class FragmentAppBinding extends LayoutBinding {
    public final RecyclerView mbuttonList;
    public final TextView scanQrCode;

    public FragmentAppBinding(DataBindingComponent component, View root) {
        super(component, root);
        mbuttonList = root.findViewById(R.id.mbuttonList);
        scanQrCode = root.findViewById(R.id.scanQrCode);
    }
}
