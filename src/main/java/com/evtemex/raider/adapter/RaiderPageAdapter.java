/*
 * List adapter for guide and news articles: title, description, view count, formatted time, a
 * label tag and an optional rounded picture. The type string given at construction decides how the
 * label tag is colored. Pictures load through ImageLoaderUitl with the options built here. Rows
 * are recycled through a Holder in the view tag.
 */
package com.evtemex.raider.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.raider.dto.RaiderDto;
import com.evtemex.raider.util.DateUtils;
import com.evtemex.raider.util.ImageLoaderUitl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.draralin.android.self.tiantianaixiyou.R;

import java.util.List;

public class RaiderPageAdapter extends BaseAdapter {

    private Context context;
    private DisplayImageOptions imageOptions = null;
    private List<RaiderDto> glDtos;
    private String type;

    public RaiderPageAdapter(Context context, List<RaiderDto> glDtos, String type) {
        super();
        this.context = context;
        this.glDtos = glDtos;
        this.type = type;
        // Pictures use memory and disk caching, default_icon as the placeholder for loading,
        // failure and an empty URI, and a 10 px corner radius.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon)
                .showImageOnLoading(R.drawable.default_icon)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
    }

    @Override
    public int getCount() {
        return glDtos.size();
    }

    @Override
    public Object getItem(int position) {
        return glDtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.fragment_gl_page_list_item, null);
            holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.description_tv = (TextView) convertView.findViewById(R.id.description_tv);
            holder.browse_tv = (TextView) convertView.findViewById(R.id.browse_tv);
            holder.label_tv = (TextView) convertView.findViewById(R.id.label_tv);
            holder.pic_img = (ImageView) convertView.findViewById(R.id.pic_img);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        RaiderDto glDto = glDtos.get(position);
        holder.title_tv.setText(glDto.getTitle());
        holder.description_tv.setText(glDto.getDescription());
        holder.browse_tv.setText(glDto.getBrowseCount());
        // The raw time string from the dto is turned into display text by
        // DateUtils.strToDateFormat before it is shown.
        holder.time_tv.setText(DateUtils.strToDateFormat(glDto.getTime()));
        holder.label_tv.setText(glDto.getLid());
        // With type "新闻", the label color depends on the lid: "新闻" uses c2, "公告" c9, "活动" c8. Any
        // other lid keeps the background the recycled row already had. With type "攻略", every label
        // is c8, and other types never change the color.
        if ("新闻".equals(type)) {
            if ("新闻".equals(glDto.getLid())) {
                holder.label_tv.setBackgroundColor(context.getResources().getColor(R.color.c2));
            } else if ("公告".equals(glDto.getLid())) {
                holder.label_tv.setBackgroundColor(context.getResources().getColor(R.color.c9));
            } else if ("活动".equals(glDto.getLid())) {
                holder.label_tv.setBackgroundColor(context.getResources().getColor(R.color.c8));
            }
        } else if ("攻略".equals(type)) {
            holder.label_tv.setBackgroundColor(context.getResources().getColor(R.color.c8));
        }

        // A null or empty image URL hides the picture entirely. The else branch must set VISIBLE
        // again, because a recycled row may have been hidden for an earlier item.
        if (TextUtils.isEmpty(glDto.getImage())) {
            holder.pic_img.setVisibility(View.GONE);
        } else {
            holder.pic_img.setVisibility(View.VISIBLE);
            ImageLoaderUitl.displayImage(glDto.getImage(), holder.pic_img, imageOptions);
        }
        return convertView;

    }

    /**
     * Cached views of one inflated row, found once and reused through the tag.
     */
    class Holder {
        TextView title_tv;
        TextView description_tv;
        TextView browse_tv;
        TextView time_tv;
        TextView label_tv;
        ImageView pic_img;
    }
}
