/*
 * Holds constants shared across the setup flow: the log tag, the names of the XML files for
 * configuration, flow, preload and countries, and the directories searched for them. It also holds
 * model name strings and the extra result code that steps return for going back. The
 * DEFAULT_VALUE_ fields and addPageByProject are public static but not final, so any code can
 * reassign them at runtime.
 */
package com.galdador.android.oobe;

/**
 * A class contains all OOBE define.
 */
public class Define {
    public static final String TAG = "AcerOOBE2";

    public static final String FOTA_PACKAGE_NAME = "com.FD.updater";

    /**
     * Delay in milliseconds that HelloPage waits between a language pick and applying it, since
     * Handler.sendMessageDelayed takes milliseconds.
     */
    static final int LANGUAGE_DELAY_TIME = 300;    
    public static final String oobeConfigXMLName = "oobe_config.xml";     
    public static final String DEMO_COUNTRY_PROPERTY = "acer.demo.mode";  
    public static final String DEMO_COUNTRY_NAME = "AAA";
    public static final String DEMO_APK_PACKAGE_NAME = "com.galdador.ap.DemoVideo";
    public static final String DEMO_APK_CLASS_NAME = "com.galdador.ap.DemoVideo.DemoVideo";
        
    public static final String oobeFlowXMLName = "oobe_flow.xml";    
	public static final String oobemuFlowXMLName = "oobe_flow_mu.xml";    
    public static final String oobePreloadXMLName = "preload.xml";    
    public static final String oobeCountryXMLName = "oobe_country.xml" ;    
    //Default config values
 
    public static boolean DEFAULT_VALUE_useWirelessNetworks = true;    
    public static boolean DEFAULT_VALUE_useLocationForSearch = true;    
    public static int DEFAULT_VALUE_defaultDataConnection = 0;    
    /**
     * In DateTimeSetup the value 2 enables automatic date/time only when a network is connected.
     */
    public static int DEFAULT_VALUE_dateTimeConfig = 2;
    
    //use to determine model name of A10
    public static final String A10_MODEL_NAME = "S510";
    public static final String A12_MODEL_NAME = "S520";
    public static final String C7_MODEL_NAME = "E330";
    public static final String S3_MODEL_NAME = "S53";
    public static final String SMART_DISPLAY_MODEL_NAME = "DA220HQL";
    
    /**
     * Chosen to differ from RESULT_OK (-1) and RESULT_CANCELED (0); steps return it when their
     * child screen was canceled.
     */
    static final int RESULT_BACK = 2;
    
    /**
     * Search directory
     */
    public static final String[] oobeConfigureDirectory = {
    	"/flexrom/etc/",
    	"/vendor/etc/",
    	"/system/etc/",
    	"/system/flex/customization/AcerOOBE/"
    };
    
    /**
     * addPageByProject List, [stage name, project name]
     */
    public static String[][] addPageByProject = {
    	{"AlarmTutorial", "S520"},
    };
     
 }
