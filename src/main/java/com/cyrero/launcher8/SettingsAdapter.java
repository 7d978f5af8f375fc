/*
 * Builds a fixed list of five settings rows, each inflated from the settinglistadapter layout and
 * filled with a label from string resources and an icon from drawables, both chosen by position.
 * Positions 0 to 4 map to theme layout, animation, color, more apps and rate, in that order.
 */
package com.cyrero.launcher8;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class SettingsAdapter extends BaseAdapter {

    ImageView icon;
	/**
	 * Static, so constructing another adapter replaces the inflater all instances share.
	 */
	private static LayoutInflater inflater = null;
    private final Context context;
    
    public SettingsAdapter(Context context) 
    {
    	 this.context=context;
    	  inflater = ( LayoutInflater )context.
                  getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Must match the switch cases 0 to 4; a position outside them would leave a recycled row's
        // old text and icon.
        return 5;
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
        // A recycled row is reused as is, so every case below sets both its text and its icon.
        if(convertView==null)
            vi = inflater.inflate(R.layout.settinglistadapter, null);
        
        TextView name = (TextView) vi.findViewById(R.id.notificationname);
        icon = (ImageView) vi.findViewById(R.id.notificationuserpic);
      
        
        // For example, position 3 shows the setting_more label with the setting_more_apps icon.
        switch(position)
        {
        
        case 0:
        	 name.setText(context.getString(R.string.theme_layout));
        	icon.setImageResource(R.drawable.setting_background);
        	
        	break;
        	
        case 1:
        	name.setText(context.getString(R.string.setting_anim));
        	icon.setImageResource(R.drawable.setting_animation);
            
            break;
            
            
        case 2:
        	name.setText(context.getString(R.string.setting_color));
            icon.setImageResource(R.drawable.set_color);
            
            break;
            
            
        case 3:
        	name.setText(context.getString(R.string.setting_more));
            icon.setImageResource(R.drawable.setting_more_apps);

            break;
            
            
        case 4:
        	name.setText(context.getString(R.string.setting_rate));
            icon.setImageResource(R.drawable.setting_rate);
            
            break;
            
            
       }

        return vi;
    }
	
	}
