/*
 * Holds state that must survive across activities for the life of the process: a string key/value
 * map, a list of seized items and one shared WoosimPrinter. Activities reach it by casting
 * getApplication(), as AktaListActivity does when it stores aktaID, akta and butirAkta.
 */
package com.example.kompaunmpsj;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;

import com.woosim.android.bt.WoosimPrinter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppMain extends Application {
		/**
		 * Cleared only by replacing it with a new empty map in resetMyVar.
		 */
		private Map<  String, String> myVar = new HashMap<  String, String>( );
		private String myState;
		
		// class terminal bluetooth
		public WoosimPrinter woosim = new WoosimPrinter();

		//array for sitaan
		class ClassItemSitaan{
			String iDesc;
			String iQty;
			String iType;
		}
		
		public List<ClassItemSitaan> ItemSitaanArray = new ArrayList<ClassItemSitaan>();

		
		/**
		 * A missing key yields "", so getMyVar("aktaID") before any selection returns an empty
		 * string rather than null. myState only holds the value being returned.
		 */
		public String getMyVar(String myKey) 
		{
			if (myVar.containsKey(myKey)){
				myState = myVar.get(myKey);
			}else{
				myState = "";
			}
			
			return myState;
		}

		/**
		 * Points a URL of the council's web service at the server the system property kompaun.server
		 * names (e.g. http://127.0.0.1:8080) by replacing its scheme and host; unset, the URL stays.
		 */
		public static String url(String url)
		{
			String server = System.getProperty("kompaun.server");
			if (server == null || server.isEmpty()){
				return url;
			}
			return server + url.replaceFirst("^[a-z]+://[^/]*", "");
		}

		/**
		 * Quits the looper of the thread that showed the dialog: a worker thread that runs
		 * Looper.loop for its closing dialog ends once that dialog is dismissed.
		 */
		public static final DialogInterface.OnDismissListener tamatLooper = new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				Looper.myLooper().quit();
			}
		};

		/**
		 * put would replace the value anyway, so the remove beforehand does not change the result.
		 */
		public void setMyVar(String myKey, String s) 
		{
			if (myVar.containsKey(myKey) ){
				myVar.remove(myKey);
			}
				myVar.put( myKey , s );
			
		}

		public void resetMyVar() 
		{
			myVar = new HashMap<String, String>( );
		}

		public void dumpMyVar() 
		{
			Set<String> keys = myVar.keySet();
			Iterator<String> i=keys.iterator();
			String key;
			
			while (i.hasNext() ){
				key = i.next();	
				String value = myVar.get( key);
				Log.w("MYVAR", key + " = " + value);	
			}
			
		}

		/**
		 * Items are appended in call order. The index later passed to the getters or
		 * removeItemSitaan is the position in that order, and it drops by one for every item after
		 * a removed one.
		 */
		public void addItemSitaan(  String desc, String qty , String thistype)
		{
			ClassItemSitaan p  = new ClassItemSitaan();

			p.iDesc = desc;
			p.iQty = qty;
			p.iType = thistype;
			ItemSitaanArray.add(p);
			
		}

		public void removeItemSitaan(  int pos)
		{
			ItemSitaanArray.remove(pos);
						
		}

		public void clearItemSitaan(  )
		{
			ItemSitaanArray = new ArrayList<ClassItemSitaan>();
		}
		
		/**
		 * pos must be between 0 and size minus one, or the list throws IndexOutOfBoundsException.
		 */
		public String getDescItemSitaan(  int pos)
		{
			return ItemSitaanArray.get(pos).iDesc;
		}

		public String getQtyItemSitaan(  int pos)
		{
			return ItemSitaanArray.get(pos).iQty;
		}

		public String getTypeItemSitaan(  int pos)
		{
			return ItemSitaanArray.get(pos).iType;
		}

		/**
		 * Logs three lines per item, in list order.
		 */
		public void dumpItemSitaan() 
		{
			
			for ( int i = 0; i < ItemSitaanArray.size(); i++) {
				Log.w("SITAVAR", "Index=" + i + " Description=" + ItemSitaanArray.get(i).iDesc);
				Log.w("SITAVAR", "Index=" + i + " Kuasntiti=" + ItemSitaanArray.get(i).iQty);
				Log.w("SITAVAR", "Index=" + i + " Jenis=" + ItemSitaanArray.get(i).iType);
			}
						
		}
		
		
}
