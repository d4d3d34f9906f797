/*
 * ArrayAdapter that applies the application's typeface to the text1 TextView of every row, both in
 * the closed view and in the dropdown. It lets the base adapter build or reuse each row first and
 * only restyles it afterward. The layout passed in must contain R.id.text1; otherwise findViewById
 * returns null and setTypeface throws.
 */
package com.melnetor.fruitrush;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melnetor.vruitrushdemo.R;

class FontArrayAdapter extends ArrayAdapter {
    
    final SelectGameActivity activity;

    FontArrayAdapter(SelectGameActivity activity, Context context, int layout) {
        super(context, layout);
        this.activity = activity;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Reused rows are styled again each time, which is harmless because the same typeface is
        // applied.
        View view = super.getDropDownView(position, convertView, parent);
        TextView text1 = (TextView)view.findViewById(R.id.text1);
        text1.setTypeface(activity.application.getTypeface());
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView text1 = (TextView)view.findViewById(R.id.text1);
        text1.setTypeface(activity.application.getTypeface());
        return view;
    }
    
}
