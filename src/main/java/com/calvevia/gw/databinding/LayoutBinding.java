/*
 * Fills ViewDataBinding's abstract methods with no-ops, so subclasses need only look up their
 * views.
 */
package com.calvevia.gw.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Common part of the bindings written by hand: their layouts bind views only, no variables.
 */
public abstract class LayoutBinding extends ViewDataBinding {

    protected LayoutBinding(DataBindingComponent component, View root) {
        // The last argument is ViewDataBinding's count of observed local fields. It is 0 because
        // nothing is observed, which is also why onFieldChange returns false.
        super(component, root, 0);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    /**
     * Returning false reports every variable id as unknown.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
