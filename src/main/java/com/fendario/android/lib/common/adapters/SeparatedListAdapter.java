package com.fendario.android.lib.common.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One list made of several section adapters, in the order they were added, each under a header
 * row that shows the section's name. Positions count the header rows too: getItem returns the
 * header's name for a header row and the section's item otherwise. A section added under
 * NO_SECTION_HEADER gets no header row, and neither does a section that is empty.
 */
public class SeparatedListAdapter<T> extends BaseAdapter {

	/** Section name for a section shown without a header row. */
	public static final String NO_SECTION_HEADER = "no_section_header";

	/** View type of the header rows; the sections' own types follow it. */
	public static final int TYPE_SECTION_HEADER = 0;

	private final Map<String, ArrayAdapter<T>> mSections = new LinkedHashMap<String, ArrayAdapter<T>>();
	private final LayoutInflater mLayoutInflater;
	private final int mHeaderLayoutId;

	/** Passes a change inside any section on to this adapter's own observers. */
	private final DataSetObserver mSectionObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	/**
	 * @param headerLayoutId layout of a header row, whose root is the TextView showing the name
	 */
	public SeparatedListAdapter(Context context, int headerLayoutId) {
		mLayoutInflater = LayoutInflater.from(context);
		mHeaderLayoutId = headerLayoutId;
	}

	/**
	 * Adds a section at the end; a section already added under that name is replaced in place.
	 * Sections are added before the adapter is set on a list, which reads the view-type count only
	 * then.
	 */
	public void addSection(String header, ArrayAdapter<T> adapter) {
		ArrayAdapter<T> old = mSections.put(header, adapter);
		if (old != null) {
			old.unregisterDataSetObserver(mSectionObserver);
		}
		adapter.registerDataSetObserver(mSectionObserver);
		notifyDataSetChanged();
	}

	/**
	 * The sections by name, in the order they were added.
	 */
	public Map<String, ArrayAdapter<T>> getSections() {
		return Collections.unmodifiableMap(mSections);
	}

	public void clearSections() {
		for (ArrayAdapter<T> adapter : mSections.values()) {
			adapter.unregisterDataSetObserver(mSectionObserver);
		}
		mSections.clear();
		notifyDataSetChanged();
	}

	/**
	 * Removes the item from the first section that holds it.
	 */
	public void remove(T item) {
		for (ArrayAdapter<T> adapter : mSections.values()) {
			if (adapter.getPosition(item) >= 0) {
				adapter.remove(item);
				return;
			}
		}
	}

	private boolean hasHeader(String header, ArrayAdapter<T> adapter) {
		return !NO_SECTION_HEADER.equals(header) && adapter.getCount() > 0;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Map.Entry<String, ArrayAdapter<T>> section : mSections.entrySet()) {
			ArrayAdapter<T> adapter = section.getValue();
			count += adapter.getCount() + (hasHeader(section.getKey(), adapter) ? 1 : 0);
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		for (Map.Entry<String, ArrayAdapter<T>> section : mSections.entrySet()) {
			ArrayAdapter<T> adapter = section.getValue();
			if (hasHeader(section.getKey(), adapter)) {
				if (position == 0) {
					return section.getKey();
				}
				position--;
			}
			if (position < adapter.getCount()) {
				return adapter.getItem(position);
			}
			position -= adapter.getCount();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		int count = 1;
		for (ArrayAdapter<T> adapter : mSections.values()) {
			count += adapter.getViewTypeCount();
		}
		return count;
	}

	/**
	 * TYPE_SECTION_HEADER for header rows; for an item row the section's own type, shifted past the
	 * header type and the types of the sections before it, so recycled rows only go back to the
	 * section that made them.
	 */
	@Override
	public int getItemViewType(int position) {
		int typeOffset = 1;
		for (Map.Entry<String, ArrayAdapter<T>> section : mSections.entrySet()) {
			ArrayAdapter<T> adapter = section.getValue();
			if (hasHeader(section.getKey(), adapter)) {
				if (position == 0) {
					return TYPE_SECTION_HEADER;
				}
				position--;
			}
			if (position < adapter.getCount()) {
				int type = adapter.getItemViewType(position);
				return type < 0 ? type : typeOffset + type;
			}
			position -= adapter.getCount();
			typeOffset += adapter.getViewTypeCount();
		}
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Header rows can't be clicked or selected; item rows are as their section says.
	 */
	@Override
	public boolean isEnabled(int position) {
		for (Map.Entry<String, ArrayAdapter<T>> section : mSections.entrySet()) {
			ArrayAdapter<T> adapter = section.getValue();
			if (hasHeader(section.getKey(), adapter)) {
				if (position == 0) {
					return false;
				}
				position--;
			}
			if (position < adapter.getCount()) {
				return adapter.isEnabled(position);
			}
			position -= adapter.getCount();
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (Map.Entry<String, ArrayAdapter<T>> section : mSections.entrySet()) {
			ArrayAdapter<T> adapter = section.getValue();
			if (hasHeader(section.getKey(), adapter)) {
				if (position == 0) {
					TextView headerView = (TextView) (convertView != null ? convertView
							: mLayoutInflater.inflate(mHeaderLayoutId, parent, false));
					headerView.setText(section.getKey());
					return headerView;
				}
				position--;
			}
			if (position < adapter.getCount()) {
				return adapter.getView(position, convertView, parent);
			}
			position -= adapter.getCount();
		}
		return null;
	}
}
