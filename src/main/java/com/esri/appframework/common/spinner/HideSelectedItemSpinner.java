/*
 * Wraps a spinner whose adapter must be a SelectionAdapter, so the adapter knows which index is
 * chosen. The spinner listens to its own selection events and hands them on to the one listener a
 * caller sets. It does so only while the adapter reports a selection, and it passes the adapter's
 * selected index instead of the raw position. setAdapter has to be called before setSelection or
 * any selection event, since both read the adapter through a cast.
 */
package com.esri.appframework.common.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.esri.apps.legacy.utils.ObjectUtils;

import unnamed.SelectionAdapter;

/**
 * A Spinner subclass that hides the selected item in the list. HideSelectedItemSpinner overrides
 * setAdapter to accept only SelectionAdapter objects.
 *
 */
public class HideSelectedItemSpinner extends AppCompatSpinner implements
        AdapterView.OnItemSelectedListener {

    /**
     * Holds the caller's listener, which may be null. The spinner itself stays registered with the
     * superclass and forwards events to this listener.
     */
    private OnItemSelectedListener mListener;

    public HideSelectedItemSpinner(Context context) {
        this(context, null);
    }

    public HideSelectedItemSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls the superclass method directly because the override below only stores into
        // mListener. Passing this to the override would leave the superclass with no listener, so
        // the spinner would never receive selection events.
        super.setOnItemSelectedListener(this);
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView#setOnItemSelectedListener(android.widget.AdapterView.OnItemSelectedListener)
     */
    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /* (non-Javadoc)
     * @see android.widget.AbsSpinner#setSelection(int)
     */
    @Override
    public void setSelection(int position) {
        SelectionAdapter adapter = (SelectionAdapter) getAdapter();
        // The adapter is updated and refreshed before the superclass moves the selection, so its
        // selected index is already in place when onItemSelected reads it.
        adapter.setSelectedIndex(position);
        adapter.notifyDataSetChanged();
        super.setSelection(position);
    }

    /* (non-Javadoc)
     * @see android.widget.AbsSpinner#setAdapter(android.widget.SpinnerAdapter)
     */
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        ObjectUtils.checkArgument(adapter instanceof SelectionAdapter, "SpinnerAdapter must be instanceof HideSelectedItemSpinnerAdapter");
        super.setAdapter(adapter);
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        SelectionAdapter adapter = (SelectionAdapter) getAdapter();
        if (mListener != null && adapter.hasSelection()) {
            mListener.onItemSelected(parent, view, adapter.getSelectedIndex(), id);
        }
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if(mListener != null){
            mListener.onNothingSelected(parent);
        }
    }
}
