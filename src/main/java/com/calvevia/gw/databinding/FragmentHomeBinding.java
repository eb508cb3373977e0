/*
 * Binds the home tab's layout: the PMDropDownListView, two RecyclerViews named userlevelView and
 * newsListView, and the header image, each found once under root.
 */
package com.calvevia.gw.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import com.calvevia.gw.fragment.app.view.PMDropDownListView;

import com.calvevia.gw.R;

public class FragmentHomeBinding extends LayoutBinding {
    public final PMDropDownListView dropDownListView;
    public final RecyclerView userlevelView;
    public final RecyclerView newsListView;
    public final ImageView contentheaderImg;

    public FragmentHomeBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The assignment casts the found view to PMDropDownListView, so the view under that id
        // must be of that class.
        dropDownListView = root.findViewById(R.id.dropDownListView);
        userlevelView = root.findViewById(R.id.userlevelView);
        newsListView = root.findViewById(R.id.newsListView);
        contentheaderImg = root.findViewById(R.id.contentheaderImg);
    }
}
