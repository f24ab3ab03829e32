/*
 * A Preference whose row shows its title, a SeekBar running from 0 to maximum and a text box with
 * the current number. onSetInitialValue loads the stored or default value into oldValue before
 * onCreateView builds the row. Each progress change then writes the new number under the
 * preference key at once and updates the text.
 */
package com.alralor.videoplayer.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.appzkarizma.videoplayer.R;

public class SeekbarPrefrence extends Preference implements SeekBar.OnSeekBarChangeListener{
    
	 /**
	  * Static, so it is shared by every instance and affects each row built after it changes.
	  */
	 public static int maximum =20;
     private TextView monitorBox;
     Context mContext;
      /**
       * Current value; it seeds the SeekBar and the text each time the view is built, so a rebuilt
       * row shows the last value.
       */
      private int oldValue = 10;

	public SeekbarPrefrence(Context context) {
		super(context);
		mContext = context;
	}
	public SeekbarPrefrence(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
	}
	public SeekbarPrefrence(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		mContext = context;
	}

	
	@Override
	protected View onCreateView(ViewGroup parent) {
		LayoutInflater li = (LayoutInflater)
				mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.seekbar_pref_layout, null);
		
		  
		AQuery aQuery = new AQuery(view);
		aQuery.id(R.id.prefTitle).text(getTitle());		    
		aQuery.id(R.id.seekBar1).getSeekBar().setMax(maximum);
		aQuery.id(R.id.seekBar1).getSeekBar().setProgress( oldValue);
		aQuery.id(R.id.seekBar1).getSeekBar().setOnSeekBarChangeListener(this);
		monitorBox = aQuery.id(R.id.prefValue).getTextView();
		monitorBox.setText(oldValue+"");
		    
 		return view;
	}
     
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
         seekBar.setProgress(progress);
         oldValue = progress;
        // monitorBox is set in onCreateView, which also registers this listener, so it exists
        // whenever this runs.
        monitorBox.setText(progress+"");
        updatePreference(progress);
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
    
    @Override  
        protected Object onGetDefaultValue(TypedArray ta, int index) {
             
            // Falls back to 10 when the defaultValue attribute has no integer.
            return ta.getInt(index, 10);
        }

      
       @Override
       protected void onSetInitialValue(
             boolean restoreValue, Object defaultValue) {
            
           
            // With restoreValue true the stored int is read, or 50 if none is stored; otherwise
            // the XML default is used and saved at once so later loads find it.
            int temp = restoreValue ? getPersistedInt(50) : (Integer)defaultValue;
             
            if(!restoreValue)
                persistInt(temp);
            
            oldValue = temp ;
        }
       
       
        /**
         * Writes under getKey() with commit(), so the value is stored before onProgressChanged
         * returns.
         */
        private void updatePreference(int newValue) {
            SharedPreferences.Editor editor = 
getEditor () ;
            editor.putInt(getKey(), newValue);
             editor.commit();
         }
        
         
        
}
