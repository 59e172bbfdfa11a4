/*
 * Supplies rows for a list of AppItem entries, each with a Glide-loaded image and a name, reusing
 * row views through a holder stored in the view tag.
 */
package com.rensaza.lovegif.love3dgif2017.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensaza.lovegif.love3dgif2017.R;
import com.rensaza.lovegif.love3dgif2017.pojo.AppItem;

import java.util.ArrayList;

public class GalleryImageAdapter extends BaseAdapter {

    Context context;
    ArrayList<AppItem> items;
    AppItem currentItem;

    public GalleryImageAdapter(Context context, ArrayList<AppItem> items) {
        this.items = items;
        this.context = context;
    }


    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id follows the slot, not the item, when the list changes.
        return position;
    }

    /**
     * Scales by the system display density, not the given context's; for example, 35 dp at density
     * 2.75 gives 96.25, truncated to 96 px.
     */
    public static int dpToPx(Context context, int dp) {
        float px = dp * Resources.getSystem().getDisplayMetrics().density;
        return (int) px;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // When a view is recycled, the holder from its tag replaces this one.
        ItemViewHolder holder = new ItemViewHolder();
        if (view == null) {
            // Inflating with a null parent means the root layout params from the XML are not
            // applied.
            view = mInflater.inflate
                    (R.layout.love3dgalleryitemone, null);
            holder.thumbImage = view.findViewById(R.id.thumbImage);

            holder.nameView = view.findViewById(R.id.name);
            holder.nameView.setHeight(dpToPx(context, 35));
            view.setTag(holder);

        } else
            holder = (ItemViewHolder) view.getTag();
        // Overwritten on every call, so this field only holds the row bound last.
        currentItem = this.items.get(position);
        Glide.with(context).load(currentItem.getImage()).into(holder.thumbImage);
        holder.nameView.setText(currentItem.getName());
        return view;
    }

    public class ItemViewHolder {
        ImageView thumbImage;
        TextView nameView;

    }

}
