/*
 * List adapter for forum rows, each with a title, a popularity line and a rounded icon loaded
 * through Universal Image Loader. It keeps the caller's list by reference, so edits to that list
 * show after notifyDataSetChanged. Rows are recycled, with Holder stored as the view tag to skip
 * repeated findViewById calls.
 */
package com.evtemex.raider.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.raider.dto.ForumDto;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.draralin.android.self.tiantianaixiyou.R;

import java.util.List;

public class ForumAdapter extends BaseAdapter {

    private Context context;
    protected ImageLoader imageLoader = null;
    private DisplayImageOptions imageOptions = null;
    private List<ForumDto> mForumList;

    public ForumAdapter(Context context, List<ForumDto> forumDto) {
        super();
        this.context = context;
        this.mForumList = forumDto;
        imageLoader = ImageLoader.getInstance();
        // Icons are cached in memory and on disk, forum_default_icon stands in while loading, on
        // failure and for an empty URI, and corners are rounded with a radius of 10 px.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.forum_default_icon).showImageOnFail(R.drawable.forum_default_icon).showImageOnLoading(R.drawable.forum_default_icon).displayer(new RoundedBitmapDisplayer(10))
                .build();
    }

    @Override
    public int getCount() {
        return mForumList.size();
    }

    @Override
    public Object getItem(int position) {
        return mForumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A new row is inflated only when the list has no view to recycle; otherwise the Holder
        // saved in the tag is reused.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.forum_lv_item, null);
            holder.forum_img = (ImageView) convertView.findViewById(R.id.forum_img);
            holder.forum_title_tv = (TextView) convertView.findViewById(R.id.forum_title_tv);
            holder.count_tv = (TextView) convertView.findViewById(R.id.count_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ForumDto dto = mForumList.get(position);
        holder.forum_title_tv.setText(dto.getTitle());
        // Row 0 always shows the fixed text "人气：88888", whatever count its ForumDto holds; later
        // rows show getCount().
        if (position == 0) {
            holder.count_tv.setText("人气：88888");
        } else {
            holder.count_tv.setText("人气：" + dto.getCount());
        }

        // Called on every bind, so a recycled row's ImageView shows the placeholder and then this
        // row's icon, never the previous row's.
        imageLoader.displayImage(dto.getIcon(), holder.forum_img, imageOptions);
        return convertView;

    }

    class Holder {
        private ImageView forum_img;
        private TextView forum_title_tv;
        private TextView count_tv;
    }
}
