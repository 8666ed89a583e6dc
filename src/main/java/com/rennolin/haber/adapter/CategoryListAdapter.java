/*
 * Binds a list of categories to rows that show only each category's name, and reuses inflated rows
 * through a holder kept in the view's tag. The list passed to the constructor is stored in a field
 * and not handed to the base adapter. The count and item overrides therefore read from that field,
 * and every row lookup goes through it.
 */
package com.rennolin.haber.adapter;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennolin.haber.R;
import com.rennolin.haber.rest.model.Category;

import java.util.ArrayList;

public class CategoryListAdapter extends ArrayAdapter<Category> {
    private final AppCompatActivity activity;
    private ArrayList<Category> arrayListCategory;

    public CategoryListAdapter(AppCompatActivity context, int resource, ArrayList<Category> arrayListCategory) {
        super(context, resource);
        this.activity = context;
        this.arrayListCategory = arrayListCategory;
    }

    private class ViewHolder {
        TextView name;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.list_item_category, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.categoryName);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is set again on every call, so a recycled row never keeps an earlier category's
        // name.
        String strName = arrayListCategory.get(position).getCategoryName();
        holder.name.setText(strName);
        return convertView;

    }

    /**
     * The base adapter was built without items, so without this override the list view would see
     * zero rows.
     */
    @Override
    public int getCount() {
        return arrayListCategory.size();
    }

    @Override
    public Category getItem(int position) {
        return arrayListCategory.get(position);
    }


}
