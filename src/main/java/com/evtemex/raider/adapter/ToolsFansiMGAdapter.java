/*
 * Adapter that shows only a round head image for each PlayerDto in the caller's list. Images load
 * through ImageLoaderUitl with the options built in the constructor. Rows are recycled, with
 * MatesHolder kept in the view tag.
 */
package com.evtemex.raider.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evtemex.raider.dto.PlayerDto;
import com.evtemex.raider.util.ImageLoaderUitl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.draralin.android.self.tiantianaixiyou.R;

import java.util.List;

public class ToolsFansiMGAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<PlayerDto> playerDto;
	private DisplayImageOptions headOptions = null;
	
	public ToolsFansiMGAdapter(Context mContext, List<PlayerDto> playerDto) {
		this.playerDto = playerDto;
		this.mContext = mContext;
		
		// A 360 px corner radius makes any image up to 720 px across render as a circle;
		// default_head_img stands in while loading, on failure and for an empty URI.
		headOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.default_head_img)
				.showImageOnFail(R.drawable.default_head_img)
				.showImageOnLoading(R.drawable.default_head_img)
				.displayer(new RoundedBitmapDisplayer(360))
				.build();
		
	}

	@Override
	public int getCount() {
		return playerDto.size();
	}

	@Override
	public Object getItem(int position) {
		return playerDto.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MatesHolder holder = null;
		if(convertView == null){
			holder = new MatesHolder();
			// Inflated with no parent, so the row's own layout params are not applied from a
			// parent here.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.toola_fans_img, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.nearby_list_game_item);
            
			convertView.setTag(holder);
		}else{
			holder = (MatesHolder) convertView.getTag();
		}
		// Runs on every bind, so a recycled cell always gets this position's head image instead of
		// the previous one.
		ImageLoaderUitl.displayImage(playerDto.get(position).getImage(), holder.imageView, headOptions);
		return convertView;
	}
	
/**
 * Holds the single image view, looked up once per inflated row.
 */
public class MatesHolder{
		
		private ImageView imageView = null;
		
	}

}
