/*
 * Feeds a ListView from a list of ProblemDto, one row per entry, each row showing the entry's
 * question in the title_tv of the problem_list_item layout. The list is kept as passed, not
 * copied, and the row id is simply the position.
 */
package com.evtemex.raider.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.raider.dto.ProblemDto;
import com.draralin.android.self.tiantianaixiyou.R;

import java.util.List;

/**
 * Rows of the common questions list, each showing its question.
 */
public class ProblemAdapter extends BaseAdapter {

	private Context context;
	private List<ProblemDto> problemDtos;

	public ProblemAdapter(Context context, List<ProblemDto> problemDtos) {
		this.context = context;
		this.problemDtos = problemDtos;
	}

	@Override
	public int getCount() {
		// Reads the list's size on every call, so a null list fails here.
		return problemDtos.size();
	}

	@Override
	public Object getItem(int position) {
		return problemDtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list view has no recycled one to hand back.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.problem_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.title_tv)).setText(problemDtos.get(position).getQuestion());
		// Both fresh and recycled rows have had their text reset above, so a reused row never
		// shows the question of its earlier position.
		return convertView;
	}
}
