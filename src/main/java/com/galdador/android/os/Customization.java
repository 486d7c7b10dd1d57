package com.galdador.android.os;

import android.os.SystemProperties;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * Reads settings from customization.lst files. The file path can be changed at runtime through the
 * runtime.customize.path property, and results are kept in static caches.
 */
public class Customization {
	private static final String TAG = "Customization";
	
	private static final String SYSTEM = "/system/etc/customization.lst";
	private static final String FLEXROM = "/flexrom/etc/customization.lst";
	
	private static HashMap<String, Boolean> mCache = null;
	private static HashMap<String, String>  mPropCache = null;
	private static String path = "";

    public static String getProp(String prop,String def)
    {
        String value=def;
        
        // A cache holds only for the path it was filled from. When the property names another
        // path, its entries are cleared.
        if (mPropCache != null) {
            // check if customization.lst is changed
            if (! SystemProperties.get("runtime.customize.path", FLEXROM).equals(path) ) {
                // property in runtime is changed
                path = SystemProperties.get("runtime.customize.path", FLEXROM);
                mPropCache.clear();
            }
            
            if (mPropCache.containsKey(prop)) {
                // get from cache
                value= mPropCache.get(prop);
                // if the returned value is empty
                // return default value
                if(value.equals("")) {
                    // An empty cached value marks a key found in neither file, so repeated misses
                    // return def without reading the files again.
                    value = def;
                }
                return value;
            }
        }
        
        // no cache
        if (mPropCache == null) {
            // get property bundle file directly at first time
            path = SystemProperties.get("runtime.customize.path", FLEXROM);
            mPropCache = new HashMap<String, String>();
        }
        
        // The runtime path, which defaults to the flexrom list, is searched before the system
        // list.
        value = getPathProp(path, prop);
        if(value == null) {
            // fallback to the system list
            value = getPathProp(SYSTEM, prop);
        }
        
        if(value == null) {
            // cache an empty value and return the default value
            mPropCache.put(prop,"");
            value = def;
        } else {
            // return new cache value
            mPropCache.put(prop,value);
        }
        
        return value;
    }

    private static String getPathProp(String filePath, String prop)
    {
        File fl = new File(filePath);
        if ( !fl.exists() )
        {
            // File does not exist
            return null;
        }

        BufferedReader input = null;
        // Stays null when the file is missing, no line matches or reading fails.
        String value=null;
        try {
            input = new BufferedReader( new FileReader(fl) );
            String line = input.readLine();
            while (line != null) {
                if (line.startsWith("#")) {
                    line = input.readLine();
                    continue;
                }
                String result = trim(line);
                // A line counts only if it splits into exactly two parts. "ro_x = 1.5" becomes
                // "ro_x=1.5" and yields "1.5", while "a=b=c" and "a=" are skipped.
                String[] sOpts = result.split("=");
                if (sOpts.length == 2) {
                    if (sOpts[0].equals(prop)) {
                        value = sOpts[1];
                        break;
                    }
                }
                line = input.readLine();
            }
        }
        catch (IOException ex) {
            Log.w(TAG, "Customization io exception: " + ex.toString());
        }
        finally {
            if ( input !=null ) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.w(TAG, "Customization io exception: " + e.toString());
                }
            }
        }
        return value;
    }

    private static String trim(String value)
        {
                 // Removes the spaces at both ends and around '='. Dots, slashes and spaces inside
                 // a value are kept, and so is any '#' that is not at the start of the line.
                 return value.trim().replaceAll("\\s*=\\s*","=");
        }

    // default route is read system first
    public static boolean hasFeature(String feature)
    {
        // Here the path property defaults to the system list, the reverse of getProp.
        if (mCache != null) {
            // check if customization.lst is changed
            if (! SystemProperties.get("runtime.customize.path", SYSTEM).equals(path) ) {
                // property in runtime is changed
                path = SystemProperties.get("runtime.customize.path", SYSTEM);
                mCache.clear();
            }
            
            if (mCache.containsKey(feature)) {
                // get from cache
                return mCache.get(feature);
            }
        }
        
        // no cache
        if (mCache == null) {
            // get from system property at first time
            path = SystemProperties.get("runtime.customize.path", SYSTEM);
            mCache = new HashMap<String, Boolean>();
        }
        
        // Searches the runtime path first, then the flexrom list. A false result is cached as
        // well.
        boolean ret = hasFeature(path, feature);
        if(!ret) {
            // fallback to the flexrom list
            ret = hasFeature(FLEXROM, feature);
        }
        
        // need add to cache
        mCache.put(feature, ret);
        return ret;
    }


    private static boolean hasFeature(String filePath, String feature)
        {
                File fl = new File(filePath);
                if ( !fl.exists() )
                {
                        // File does not exist
                        return false;
                }

                BufferedReader input = null;
                boolean ret=false;
                try {
                        input = new BufferedReader( new FileReader(fl) );
                        String line = input.readLine();
                        while (line != null) {
                                if (line.startsWith("#")) {
                                        line = input.readLine();
                                        continue;
                                }
                                String result = trim(line);
                                // A feature line must equal the name after trim. "feature_x #
                                // note" keeps its note and does not match.
                                if (result.equals(feature)) {
                                        ret = true;
                        break;
                    }
                        line = input.readLine();
                        }
                }
                catch (IOException ex) {
                        Log.w(TAG, "Customization io exception: " + ex.toString());
                }
                finally {
                        if ( input !=null ) {
                                try {
                                        input.close();
                                } catch (IOException e) {
                                        Log.w(TAG, "Customization io exception: " + e.toString());
                                }
                        }
                }
                return ret;
        }
}
