/*
 * Shows each string of a list as a row inflated from a layout resource, with a text view for the
 * string and a button that deletes it. The same list object is given to the superclass and kept in
 * elementi, so removing from it and calling notifyDataSetChanged redraws the rows without it.
 */
package com.teltavio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class ArrayAdapterlist extends ArrayAdapter<String>{
	
	int resource;
	List<String>elementi;
	
	public ArrayAdapterlist(Context context, int resource,List<String> items) {
		super(context, resource,items);
		this.resource=resource;
		this.elementi = items;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int pos = position;
		String item=this.getItem(position);
		
		RelativeLayout listview;
		
		if (convertView==null){
			listview = new RelativeLayout(this.getContext());
			LayoutInflater inflater;
			inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The layout is inflated into a new RelativeLayout wrapper, so recycled rows arriving
			// as convertView can be cast back to RelativeLayout.
			inflater.inflate(this.resource, listview, true);
		}else{
			listview = (RelativeLayout) convertView;
		}
		
		Button elimina;
		elimina=(Button) listview.findViewById(R.id.bottonerimuovilista);
		
		TextView nomegiocatore;
		nomegiocatore=(TextView)listview.findViewById(R.id.listItemTextView);
		nomegiocatore.setText(item);
		
		// The listener is set again on every call so a recycled row's button removes the row's
		// current position, captured in pos.
		elimina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				elementi.remove(pos);
				notifyDataSetChanged();
				
			}
		});
		
		
		
		return listview;
	}
	
}
