/*
 * Supplies a list or grid with one row per entry in items, each row inflated from the
 * moreappsadapter layout and showing the image found at the same position in imageUrls. The row
 * count comes from items while the picture comes from imageUrls, so both lists are read by the
 * same index.
 */
package com.cyrero.launcher8;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class MoreAppsAdapter extends BaseAdapter {

	
    ImageLoader imageLoader;
	/**
	 * Static, so each new adapter replaces the inflater every instance uses.
	 */
	private static LayoutInflater inflater = null;
    ImageView picture;
    private final Context context;
    
    
    ArrayList<String> imageUrls = new ArrayList<String>();
    ArrayList<String> items = new ArrayList<String>();
  
    /**
     * The lists are stored by reference, so later changes by the caller show in getCount and
     * getView.
     */
    public MoreAppsAdapter(Context context,ArrayList<String> imageUrls,ArrayList<String> items) 
    {
    	 this.context=context;
         this.items=items;
		 this.imageUrls=imageUrls;
		 
    	  imageLoader=new ImageLoader(context);
          inflater = ( LayoutInflater )context.
                  getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // imageUrls must hold at least this many entries, or getView throws
        // IndexOutOfBoundsException.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,ViewGroup parent) {
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.moreappsadapter, null);
       
        // The field is overwritten on each call and holds only the latest row's view.
        picture = (ImageView) vi.findViewById(R.id.notificationuserpic);
    
        imageLoader.displayImage(imageUrls.get(position), picture);
        return vi;
    }
	
	}
