/*
 * Supplies the fragments for a tabbed pager, choosing both the set and the tab count from two
 * string flags. When isLaluLintas is "NO", positions 0 to 4 map to five fragments; any other value
 * gives a three-tab set that starts at KompaunFragment. getCount bounds the positions the pager
 * asks getItem for, so the two methods must agree. The setters only store the flags and do not
 * notify the pager.
 */
package com.example.kompaunmpsj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.kompaunmpsj.KenderaanFragment;
import com.example.kompaunmpsj.KompaunFragment;
import com.example.kompaunmpsj.LokasiFragment;
import com.example.kompaunmpsj.PesalahFragment;
import com.example.kompaunmpsj.SitaanFragment;

/**
 * Adapter for tabs
 * */
public class TabsPagerAdapter extends FragmentPagerAdapter {
	
	/**
	 * Compared with equals("NO"), so any other value, including "no", selects the three-tab set,
	 * and a null set through setLaluLintas makes getItem and getCount throw.
	 */
	private String isLaluLintas = "NO";
	
    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }
 
    @Override
    public Fragment getItem(int index) {
    	if(isLaluLintas.equals("NO")){
	        switch (index) {
	        
	        case 0:
	            return new PesalahFragment();
	        case 1:
	            return new KompaunFragment();
	        case 2:
	            return new LokasiFragment();
	            
	        case 3:
	            return new KenderaanFragment();
	        case 4:
	            return new SitaanFragment();
	        }
        }else{
        	switch (index) {
	        
	        case 0:
	            return new KompaunFragment();
	        case 1:
	            return new LokasiFragment();
	            
	        case 2:
	            return new KenderaanFragment();
	        }
        }
 
        // Reached only for an index outside the active switch, such as 3 while isLaluLintas is
        // "YES", in which case the pager gets no fragment.
        return null;
    }
 
    /**
     * Counts must stay in step with the branches of getItem: 5 for "NO" (3 for a notice), otherwise 3.
     */
    @Override
    public int getCount() {
        // get item count - equal to number of tabs
    	if(isLaluLintas.equals("NO")){
    		// With the notice flag "YES", a count of 3 limits the five-tab switch to positions 0
    		// to 2, which are PesalahFragment, KompaunFragment and LokasiFragment.
    		return isNotisBangunan.equals("YES") ? 3 : 5;
    	}else{
    		return 3;
    	}
        
    }
    
    public void setLaluLintas(String isL){
    	isLaluLintas =isL;
    }

    /**
     * Read only by getCount and only while isLaluLintas is "NO"; field initializers run before the
     * constructor body, so it is already "NO" here.
     */
    private String isNotisBangunan = "NO";

    public void setNotisBangunan(String isN){
    	isNotisBangunan = isN;
    }
}
