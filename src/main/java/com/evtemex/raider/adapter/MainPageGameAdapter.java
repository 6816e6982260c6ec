/*
 * Adapter for game rows, each with an icon, a title and a button whose text follows the item's
 * button-state code. It starts with no data and shows zero rows until setDataList supplies a list.
 * Items are read only through that list; getItem and getItemId return fixed values. Views are
 * recycled through CacheView kept in the row tag.
 */
package com.evtemex.raider.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.raider.dto.GiftDto;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.draralin.android.self.tiantianaixiyou.R;

import java.util.List;

public class MainPageGameAdapter extends BaseAdapter {

    private Context mContext;
    private List<GiftDto> mDataList;
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;
    private Handler mHandler;

    public MainPageGameAdapter(Context context, Handler mHandler) {
        this.mContext = context;
        this.mHandler = mHandler;
        mImageLoader = ImageLoader.getInstance();

        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.gift_default_icon)
                .showImageOnFail(R.drawable.gift_default_icon)
                .showImageOnLoading(R.drawable.gift_default_icon)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached to a list view before
        // setDataList is called.
        return (mDataList != null) ? mDataList.size() : 0;

    }

    @Override
    public Object getItem(int arg0) {
        // Every position gives null here, so callers must read items from the list they passed to
        // setDataList.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int location, View view, ViewGroup arg2) {
        CacheView cacheView = null;
        if (view == null) {
            cacheView = new CacheView();
            view = View.inflate(mContext, R.layout.main_page_game_item, null);
            cacheView.gift_ad_img = (ImageView) view.findViewById(R.id.item_game_image);
            cacheView.name = (TextView) view.findViewById(R.id.item_game_name);
            cacheView.download = (Button) view.findViewById(R.id.item_game_download);
            view.setTag(cacheView);
        } else {
            cacheView = (CacheView) view.getTag();
        }

        GiftDto mgiftDto = mDataList.get(location);
        cacheView.name.setText(mgiftDto.getTitle());
        // Code 4 sets "下载", 6 sets "启动", 5 sets "下载中"; any other code leaves the text as it was,
        // which on a recycled row is the previous row's label.
        if (4 == mgiftDto.getButtonStation()) {
            cacheView.download.setText("下载");
        } else if (6 == mgiftDto.getButtonStation()) {
            cacheView.download.setText("启动");
        } else if (5 == mgiftDto.getButtonStation()) {
            cacheView.download.setText("下载中");
        }

        mImageLoader.displayImage(mgiftDto.getIcon(), cacheView.gift_ad_img, mOptions);
        return view;
    }

    /**
     * Only swaps the reference; the list view redraws with the new data only after
     * notifyDataSetChanged is called.
     */
    public void setDataList(List<GiftDto> mDataList) {
        this.mDataList = mDataList;
    }

    static class CacheView {
        ImageView gift_ad_img;
        TextView name;
        Button download;
    }
}
