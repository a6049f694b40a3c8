/*
 * Supplies rows for a list-style view from an array of asset file names. The first use of a row
 * inflates horizontal_data_view and keeps its ImageView in a Holder stored as the view's tag, so
 * recycled rows skip findViewById. The global ImageLoader then fills that ImageView from the
 * assets folder. The constructor initialises ImageLoader, so it must run before any getView call.
 */
package com.raldavo.cameratix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.raldavo.cameratix.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class HorizontalItemAdapter extends ArrayAdapter<String> {

    private LayoutInflater mInflater;

    /**
     * The same array handed to the superclass; getCount and getView index into it, so its order is
     * the row order.
     */
    String[] imageList;

    public HorizontalItemAdapter(Context context, String[] objects) {
        super(context, R.layout.horizontal_data_view, objects);
        imageList = objects;

        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ImageLoader.getInstance().init( ImageLoaderConfiguration.createDefault(context));
    }

    public int getCount() {
        // The count comes straight from the array, so an empty array gives an empty list.
        return imageList.length;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView= mInflater.inflate(R.layout.horizontal_data_view, parent, false);
            holder=new Holder();

            holder.imageView = convertView.findViewById(R.id.ivHorizontalItem);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage("assets://"+imageList[position], holder.imageView);

        return convertView;
    }

    private static class Holder {
        public ImageView imageView;
    }

}
