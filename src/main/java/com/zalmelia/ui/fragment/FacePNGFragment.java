/*
 * Shows every PNG face in a grid with one extra delete cell at the end, and reports taps over
 * EventBus. onCreateView loads the key list once into faceKeys. The adapter and the click listener
 * both index into that same list, so a position below faceKeys.size() is a face index and position
 * == faceKeys.size() is the delete cell. Each cell's image is found by looking up its key in
 * FaceItem.getPngFaceMap().
 */
package com.zalmelia.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalmelia.R;
import com.zalmelia.event.EmojiEvent;
import com.zalmelia.utils.FaceItem;
import com.zalmelia.utils.RichTextHelper;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表情面板页：网格列出全部 PNG 表情，最后一格为删除。点选表情发出 EMOJI_PNG_CHECK（位置即表情在
 * RichTextHelper.getFaceMapKey() 中的下标），点删除发出 EMOJI_DEL。
 */
public class FacePNGFragment extends Fragment {
	/**
	 * Starts empty, so until onCreateView replaces it the adapter would report a single cell, the
	 * delete cell.
	 */
	private List<String> faceKeys = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_face_png, container, false);
		GridView gridView = (GridView) view.findViewById(R.id.face_grid);
		// Must be assigned before setAdapter so the first getCount sees the full list; for
		// example, 20 keys give 21 cells.
		faceKeys = RichTextHelper.getFaceMapKey();
		gridView.setAdapter(new FaceAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// With 20 keys, position 20 is the delete cell and positions 0 to 19 are posted as
				// face indexes.
				if (position == faceKeys.size()) {
					EventBus.getDefault().post(new EmojiEvent(EmojiEvent.Event.EMOJI_DEL));
				} else {
					EventBus.getDefault().post(new EmojiEvent(EmojiEvent.Event.EMOJI_PNG_CHECK, position));
				}
			}
		});
		return view;
	}

	private class FaceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// One extra cell at the end for delete.
			return faceKeys.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// The delete cell has no key, so it yields null.
			return position < faceKeys.size() ? faceKeys.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused as it is; only its image is replaced below.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_face_png, parent, false);
			}
			ImageView faceImg = (ImageView) convertView.findViewById(R.id.face_img);
			if (position == faceKeys.size()) {
				faceImg.setImageResource(android.R.drawable.ic_input_delete);
			} else {
				Map<String, Integer> faceMap = FaceItem.getPngFaceMap();
				// A null map or a missing key clears the image instead, so a recycled cell does
				// not keep a previous face.
				Integer res = faceMap == null ? null : faceMap.get(faceKeys.get(position));
				if (res != null) {
					faceImg.setImageResource(res);
				} else {
					faceImg.setImageDrawable(null);
				}
			}
			return convertView;
		}
	}
}
