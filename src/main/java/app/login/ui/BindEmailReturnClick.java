/*
 * Return-button handler for BindAccountFragment. It forwards to onConfirm, which goes back a stage
 * or finishes the activity.
 */
package app.login.ui;

import android.view.View;

public class BindEmailReturnClick implements View.OnClickListener
{
    public final BindAccountFragment fragment;
    
    public BindEmailReturnClick(final BindAccountFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final View view) {
        this.fragment.onConfirm();
    }
}
