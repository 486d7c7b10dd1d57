/*
 * Holds setup options, each starting at its Define default. DataConnectionChooser reads
 * defaultDataConnection through TaskParser.configSettings to choose its preselected button.
 */
package com.galdador.android.oobe;

class ConfigSettings {    
     public boolean useWirelessNetworks = Define.DEFAULT_VALUE_useWirelessNetworks;

     public boolean useLocationForSearch = Define.DEFAULT_VALUE_useLocationForSearch;
          
     /**
     * default: Define.DEFAULT_VALUE_defaultDataConnection.
     * 0: Both 3G/Wi-Fi.
     * 1: Only Wi-Fi.
     * 2: No setting.
     */
    public int defaultDataConnection = Define.DEFAULT_VALUE_defaultDataConnection;
    
    /**
     * default: Define.DEFAULT_VALUE_dateTimeConfig.
     */
    public int dateTimeConfig = Define.DEFAULT_VALUE_dateTimeConfig;

    public ConfigSettings() {}
}
