/*
 * Reads the setup wizard's configuration when constructed: the step flow, the country list with
 * its default, and a few feature settings. Each comes from a file in the first
 * Define.oobeConfigureDirectory entry that holds it, or else from a bundled XML resource. The
 * constructor runs the flow, country and config parsers in that order. The flow list belongs to
 * each instance, while the country list, the default country and ConfigSettings are static and
 * shared, so every construction re-reads into the same shared state. Separately, parserPreloadXML
 * builds action items from a preload file and parserPreloadXMLAndExecute runs them; parse errors
 * are logged and keep whatever was read before them.
 */
package com.galdador.android.oobe;

import android.content.Context;
import android.content.res.Resources;
import android.os.UserHandle;
import android.util.Log;

import com.galdador.android.os.Customization;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class TaskParser{

	/**
	 * Shared by all instances; each country parse clears it and refills it from the bundled
	 * resource's item tags, in document order.
	 */
	public static ArrayList<CountryItem> countryList = new ArrayList<CountryItem>();
	/**
	 * Resolved in three steps: the bundled resource's country tag, then a non-empty OOBECountry
	 * property, else the configure file's first country tag; it becomes null if the chosen tag
	 * lacks a default attribute.
	 */
	public static String defaultCountry;
	/**
	 * Only fields whose tag appears with a usable value are written, so the others keep their
	 * earlier values across constructions.
	 */
	public static ConfigSettings configSettings = new ConfigSettings();
	private Context context;
	/**
	 * Filled in flow document order; a task is added only when its closing task tag is reached.
	 */
	private ArrayList<OOBETask> taskList = new ArrayList<OOBETask>();
	
	//for oobe_flow.xml tag
	private String xmlTaskTag = "task";
	private String xmlTaskTagPropertyName = "name";
	private String xmlIntentkTag = "intent";
	private String xmlIntentkTagPropertyPackage = "package";
	private String xmlIntentkTagPropertyClass = "class";
	private String xmlIntentkTagPropertyShowStatusBar = "showStatusBar";
	private String xmlIntentkTagFixRotation = "fixRotation";
	
	//for CountryItem class
	class CountryItem{
		/**
		 * Set to the same string as value when the item is parsed.
		 */
		public String name;
		public String value;
		
		/**
		 * Null when the item tag has no timezone attribute.
		 */
		public String timezone;

		public CountryItem() {}
	}
	
	/**
	 * The context is stored before parsing because each parser reads bundled resources through it.
	 */
	public TaskParser(Context context){
		this.context = context;
		parserOOBEFlowXML();
		parserOOBECountryXML();
		parserOOBEConfigXML();
	}
	
	/**
	 * Returns the internal list itself, so changes made by a caller alter this parser's list.
	 */
	public ArrayList<OOBETask> getTaskList() {
		return taskList;
	}
	
	private void addToTaskList(OOBETask task){
		this.taskList.add(task);
	}
	
	/**
	 * Directory and file name are joined as plain strings, so each directory entry must end with a
	 * separator to point inside it; returns null when no entry has the file, which callers treat
	 * as use the bundled resource (flow, config) or skip the step (country default, preload).
	 */
	private static String getConfigureFileFullPath(String configureFileName)
	{
		String fullPath = null;
		
		
		for (String each : Define.oobeConfigureDirectory)
		{
			File file = new File(each + configureFileName);
			if (file.exists())
			{
				fullPath = each + configureFileName;
				break;
			}
		}
		
		return fullPath;
	}
	
	private void parserOOBEFlowXML()
	{
		// Starts as owner so that a Throwable from the user lookup, caught below, falls back to
		// the owner flow.
		boolean bIsOwnerUser = true;
		
		try {
			//just for check whether current is owner user
			int myUid = UserHandle.myUserId();
			// An Exception here returns with an empty task list, while errors such as a missing
			// class go to the outer Throwable handler and keep the owner flow.
			try {
				if (myUid != UserHandle.USER_OWNER)
					//this is non-owner user
					bIsOwnerUser = false;
				else
					bIsOwnerUser = true;
			} catch (Exception e) {
				Log.d("AcerOOBE2", "Exception e "+e);
				return;
			}
		}catch(Throwable Ex){
			Log.d("AcerOOBE2", "NoClassDefFoundError!");
			bIsOwnerUser = true;
		}
		
		FileReader fR = null;
		try {
			XmlPullParserFactory factory = null;
			XmlPullParser xrp = null;
			OOBETask task = null;
			
			String configureFileFullPath;
			
			// Owner users read the oobeFlowXMLName file or bundled oobe_flow; other users read the
			// mu variants.
			if (bIsOwnerUser)
				configureFileFullPath = getConfigureFileFullPath(Define.oobeFlowXMLName);
			else
				configureFileFullPath = getConfigureFileFullPath(Define.oobemuFlowXMLName);
				
			
			factory = XmlPullParserFactory.newInstance();                                                                                               
			xrp = factory.newPullParser();

			// With a file, the factory parser reads it through fR; otherwise xrp is swapped for
			// the resource parser and fR stays null, so close skips it.
			if (configureFileFullPath != null)
			{
				fR = new FileReader(new File(configureFileFullPath));
				xrp.setInput(fR);
			}
			else
			{
				Resources r = context.getResources(); 
				if (bIsOwnerUser)
					xrp=r.getXml(R.xml.oobe_flow);
				else
					xrp=r.getXml(R.xml.oobe_flow_mu);
			}
			// Advances one event per next(); only start and end tags change state.
			while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (xrp.getEventType() == XmlPullParser.START_DOCUMENT) {
				} else if (xrp.getEventType() == XmlPullParser.START_TAG) {
					// A new task tag starts a fresh task and drops any earlier one that was never
					// closed.
					if (xrp.getName().equals(xmlTaskTag)){
						task = new OOBETask();
						task.setName(xrp.getAttributeValue(null,xmlTaskTagPropertyName));
					}
					// Intent tags outside a task are ignored because task is null; a second intent
					// in the same task overwrites the first's values.
					if (xrp.getName().equals(xmlIntentkTag)&& task!=null){
						task.setPackage(xrp.getAttributeValue(null,xmlIntentkTagPropertyPackage));
						task.setClass(xrp.getAttributeValue(null,xmlIntentkTagPropertyClass));					
						
						String isShowTaskBar = xrp.getAttributeValue(null, xmlIntentkTagPropertyShowStatusBar);
						// A missing showStatusBar gives 0; a non-numeric one throws
						// NumberFormatException, which ends parsing and keeps only tasks already
						// added.
						if (isShowTaskBar == null)
							//definition: the default value is not show
							task.setShowStatusBar(0);
						else
							task.setShowStatusBar(Integer.parseInt(isShowTaskBar));
						
						String isFixRotation = xrp.getAttributeValue(null, xmlIntentkTagFixRotation);
						// A missing fixRotation gives SCREENROTATION_FIX; fixRotation="0" gives
						// SCREENROTATION_NOT_FIX.
						if (isFixRotation == null){
							//definition: the default value is fix screen rotation
							task.setFixRotation(Utility.SCREENROTATION_FIX);
						}
						else{
							task.setFixRotation(Integer.parseInt(isFixRotation));
						}
					}
				} else if (xrp.getEventType() == XmlPullParser.END_TAG) { 
					// For example, a task named a containing one intent and then its closing tag
					// yields one list entry; a task still open at document end is never added.
					if (xrp.getName().equals(xmlTaskTag) && task != null){
						this.addToTaskList(task);
						task = null;
					}
				} else if (xrp.getEventType() == XmlPullParser.TEXT) {                                                                                

				}
				xrp.next();
			} 
		} catch (Exception e) {
			Log.d("AcerOOBE2", "Exception e "+e);
		} finally {
			// Runs on success and on failure, so a file reader is released either way.
			close(fR);
		}
	}
	


	//for oobe_country.xml tag
	private void parserOOBECountryXML(){
		
		String tag = "AcerOOBE2";
		String xmlCountryTag = "country";
		String xmlCountryTagPropertyDefault = "default";
		String xmlItemTag = "item";
		String xmlItemTagPropertyValue = "value";
		String xmlItemTagPropertyTimezone = "timezone";
		
		FileReader fR = null;
		try {
			//Get countryList from oobe_country
			countryList.clear();
	    	XmlPullParserFactory factory = null;
			XmlPullParser xrp = null;

			factory = XmlPullParserFactory.newInstance();                                                                                               
			xrp = factory.newPullParser();
			Resources r = context.getResources(); 
			// The item list always comes from bundled oobe_country, never from a configure file.
			xrp = r.getXml(R.xml.oobe_country);
			while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (xrp.getEventType() == XmlPullParser.START_DOCUMENT) {
				} else if (xrp.getEventType() == XmlPullParser.START_TAG) {
					if (xrp.getName().equals(xmlCountryTag)){
						// If several country tags appear, the last one's default wins in this
						// pass.
						defaultCountry = xrp.getAttributeValue(null,xmlCountryTagPropertyDefault);
					}
					if (xrp.getName().equals(xmlItemTag)) {
						CountryItem eachCountry = new CountryItem();
						eachCountry.value = xrp.getAttributeValue(null, xmlItemTagPropertyValue);
						eachCountry.name = eachCountry.value;
						eachCountry.timezone = xrp.getAttributeValue(null, xmlItemTagPropertyTimezone);
						countryList.add(eachCountry);
					}
				} else if (xrp.getEventType() == XmlPullParser.END_TAG) { 
				
				} else if (xrp.getEventType() == XmlPullParser.TEXT) {                                                                                
				}
				xrp.next();
			} 
			
			//Get defaultCountry from property or oobe_country's default
			String prop = Customization.getProp("OOBECountry", "");
			if (prop.length() > 0){
				Log.d(tag, "Get default country on property:" + prop);
				defaultCountry = prop;
				// Returning here skips the configure file; the finally block still runs with fR
				// null.
				return;
			}
			
			String configureFileFullPath = getConfigureFileFullPath(Define.oobeCountryXMLName);
			if (configureFileFullPath!=null)
			{
				fR = new FileReader(new File(configureFileFullPath));
								
				// A new parser is needed because xrp now holds the resource parser.
				xrp = factory.newPullParser();
				xrp.setInput(fR);
				while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
					if (xrp.getEventType() == XmlPullParser.START_DOCUMENT) {
					} else if (xrp.getEventType() == XmlPullParser.START_TAG) {
						if (xrp.getName().equals(xmlCountryTag)) {
							defaultCountry = xrp.getAttributeValue(null,xmlCountryTagPropertyDefault);
							// Only the first country tag counts and the rest of the file is not
							// read; a file with no country tag leaves the default unchanged.
							break;
						}
					} else if (xrp.getEventType() == XmlPullParser.END_TAG) { 
					
					} else if (xrp.getEventType() == XmlPullParser.TEXT) {                                                                                
					}
					xrp.next();
				} 
			}
			
			
		} catch (Exception e) {
			Log.d(tag, "Exception e "+e);
			e.printStackTrace();
		} finally {
			close(fR);
		}
	}	
	
	//for oobe_config.xml tag
	private void parserOOBEConfigXML(){
		
		String tag = "AcerOOBE2";
		String xmlTagUseWirelessNetworks = "use_wireless_networks";
		String xmlTagUseLocationForSearch = "use_location_for_search";
		String xmlTagDefaultDataConnection = "default_data_connection";
		String xmlTagDateTimeConfig = "date_time_config";
		String xmlTagValue = "value";
		
		FileReader fR = null;
		try {
			
			// A configure file, when present, is used instead of bundled oobe_config.
			String configureFileFullPath = getConfigureFileFullPath(Define.oobeConfigXMLName);
			
	    	XmlPullParserFactory factory = null;
			XmlPullParser xrp = null;

			factory = XmlPullParserFactory.newInstance();                                                                                               
			xrp = factory.newPullParser();
			if (configureFileFullPath != null)
			{
				fR = new FileReader(new File(configureFileFullPath));
				xrp.setInput(fR);
			}
			else
			{
				Resources r = context.getResources(); 
				xrp = r.getXml(R.xml.oobe_config);
			}
			while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (xrp.getEventType() == XmlPullParser.START_DOCUMENT) {
				} else if (xrp.getEventType() == XmlPullParser.START_TAG) {
					if (xrp.getName().equals(xmlTagUseWirelessNetworks)) {
						// "1" gives true and "0" gives false; any other value or a missing
						// attribute leaves the field as it was.
						if (xrp.getAttributeValue(null, xmlTagValue) != null){
							if (xrp.getAttributeValue(null, xmlTagValue).equals("1")) {
								configSettings.useWirelessNetworks = true;
							} else if (xrp.getAttributeValue(null, xmlTagValue).equals("0")){
								configSettings.useWirelessNetworks = false;
							}
						}
					}
					if (xrp.getName().equals(xmlTagUseLocationForSearch)) {
						if (xrp.getAttributeValue(null, xmlTagValue) != null){
							if (xrp.getAttributeValue(null, xmlTagValue).equals("1")) {
								configSettings.useLocationForSearch = true;
							} else if (xrp.getAttributeValue(null, xmlTagValue).equals("0")){
								configSettings.useLocationForSearch = false;
							}
						}
					}
					if (xrp.getName().equals(xmlTagDefaultDataConnection)) {
						if (xrp.getAttributeValue(null, xmlTagValue) != null){
							// A non-numeric value throws and ends the parse; settings read before
							// it keep their new values.
							configSettings.defaultDataConnection = Integer.parseInt(xrp.getAttributeValue(null, xmlTagValue));
						}
					}
					if (xrp.getName().equals(xmlTagDateTimeConfig)) {
						if (xrp.getAttributeValue(null, xmlTagValue) != null){
							configSettings.dateTimeConfig = Integer.parseInt(xrp.getAttributeValue(null, xmlTagValue));
						}
					}
				} else if (xrp.getEventType() == XmlPullParser.END_TAG) { 
				
				} else if (xrp.getEventType() == XmlPullParser.TEXT) {                                                                                
				}
				xrp.next();
			} 
		} catch (Exception e) {
			Log.d(tag, "parserOOBEConfigXML Exception e "+e);
			e.printStackTrace();
		} finally {
			close(fR);
		}
	}	
	
		
	
	// parserPreloadXMLAndExecute
	public static void parserPreloadXMLAndExecute(Context context)
	{
		// Get Action List
		ArrayList<AcerActionItem> actionItemList = parserPreloadXML(context);
		// Make Action from List
		for (AcerActionItem each : actionItemList)
		{
			// Actions run in document order; an exception from one is not caught here and stops
			// the ones after it.
			each.exeAction(context);
		}
		
	}
	
	// parserPreloadXML
		public static ArrayList<AcerActionItem> parserPreloadXML(Context context)
		{
			// Stays empty when no preload file exists, since there is no bundled fallback for this
			// file.
			ArrayList<AcerActionItem> mActionList = new ArrayList<AcerActionItem>();
			
			// Define the XML tag
			String xmlTagItem = "item";
			String xmlTagAction = "action";
			String xmlTagFrom = "from";
			String xmlTagTo = "to";

			// filter key word
			String xmlTagPkgName = "pkgname";
			String xmlTagSKU = "sku";
			String xmlTagCountry = "country";
			String xmlTagFile = "file";
			
			FileReader fR = null;
			try {
				
				String configureFileFullPath = getConfigureFileFullPath(Define.oobePreloadXMLName);
				
		    	XmlPullParserFactory factory = null;
				XmlPullParser xrp = null;
				AcerActionItem acerActionItem = null;
				
				factory = XmlPullParserFactory.newInstance();                                                                                               
				xrp = factory.newPullParser();
				if (configureFileFullPath != null)
				{
					fR = new FileReader(new File(configureFileFullPath));
					xrp.setInput(fR);

					String value;
					
					while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
						if (xrp.getEventType() == XmlPullParser.START_DOCUMENT) {
						} else if (xrp.getEventType() == XmlPullParser.START_TAG) {
							if (xrp.getName().equals(xmlTagItem)) {
								acerActionItem = new AcerActionItem();
								// Each of the action, from and to attributes may be null when
								// absent.
								acerActionItem.setAction(xrp.getAttributeValue(null,xmlTagAction),
										xrp.getAttributeValue(null,xmlTagFrom),
										xrp.getAttributeValue(null,xmlTagTo));
								
								value = xrp.getAttributeValue(null,xmlTagPkgName);
								// Each filter attribute is passed under its own attribute name,
								// even when its value is null.
								acerActionItem.addCriteria(xmlTagPkgName,value);
								
								value = xrp.getAttributeValue(null,xmlTagSKU);
								acerActionItem.addCriteria(xmlTagSKU,value);

								value = xrp.getAttributeValue(null,xmlTagCountry);
								acerActionItem.addCriteria(xmlTagCountry,value);

								value = xrp.getAttributeValue(null,xmlTagFile);
								acerActionItem.addCriteria(xmlTagFile,value);
								
							}
						} else if (xrp.getEventType() == XmlPullParser.END_TAG) { 
							// An item joins the list only at its closing tag, so one left open at
							// document end is dropped.
							if (xrp.getName().equals(xmlTagItem) && acerActionItem!=null){
								mActionList.add(acerActionItem);
								acerActionItem = null;
							}
						} else if (xrp.getEventType() == XmlPullParser.TEXT) {                                                                                
						}
						xrp.next();
					} 
					
				}
				
				

			} catch (Exception e) {
				// After an exception the list still holds items closed before it.
				Log.d("AcerOOBE2", "Exception e "+e);
			} finally {
				close(fR);
			}
			
			
			return mActionList;
		}

	/** Closes the reader of a configure file; it is null when the bundled resource was read. */
	private static void close(FileReader reader) {
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
				// A failure to close is only logged.
				Log.d("AcerOOBE2", "close Exception e "+e);
			}
		}
	}

}
