/*
 * List adapter for gift rows, each showing a title, a "来源：" source line and a rounded icon from
 * Universal Image Loader. The list passed in is held by reference and read directly by getCount,
 * getItem and getView. Views are recycled through a Holder kept in each row's tag.
 */
package com.evtemex.raider.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.raider.dto.GiftDto;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.draralin.android.self.tiantianaixiyou.R;

import java.util.List;

public class GiftPageAdapter extends BaseAdapter {

    private Context context;
    protected ImageLoader imageLoader = null;
    private DisplayImageOptions imageOptions = null;
    private List<GiftDto> giftDtos;

    public GiftPageAdapter(Context context, List<GiftDto> giftDtos) {
        super();
        this.context = context;
        this.giftDtos = giftDtos;
        imageLoader = ImageLoader.getInstance();
        // Same cache and placeholder setup as the other adapters: memory and disk cache,
        // gift_default_icon for loading, failure and empty URI, and a 10 px corner radius.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.gift_default_icon)
                .showImageOnFail(R.drawable.gift_default_icon)
                .showImageOnLoading(R.drawable.gift_default_icon)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
    }

    @Override
    public int getCount() {
        return giftDtos.size();
    }

    @Override
    public Object getItem(int position) {
        return giftDtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Inflates and looks up the views only for a fresh row; recycled rows take their Holder
        // from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.fragment_gift_page_list_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.gift_title);
            holder.concent = (TextView) convertView.findViewById(R.id.gift_from);
            holder.imageView = (ImageView) convertView.findViewById(R.id.gift_image);
            holder.button = (TextView) convertView.findViewById(R.id.button);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        GiftDto giftDto = giftDtos.get(position);

        holder.title.setText(giftDto.getTitle());
        // For example, a source of "abc" is shown as "来源：abc".
        holder.concent.setText("来源：" + giftDto.getSource());
        imageLoader.displayImage(giftDto.getIcon(), holder.imageView, imageOptions);
        return convertView;

    }

    /**
     * Holds the row's views once they are found; the button field is looked up here but getView
     * never sets anything on it.
     */
    class Holder {
        private ImageView imageView;
        private TextView title;
        private TextView concent;
        private TextView button;
    }
}
