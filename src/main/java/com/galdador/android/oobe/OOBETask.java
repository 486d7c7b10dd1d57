package com.galdador.android.oobe;

import android.content.Intent;

/**
 * To save the package name, class name and name of each task
 */
public class OOBETask{
    /**
     * Rotation defaults to fixed (1). showStatusBar defaults to 0 as an unset int field.
     */
    private int fixRotation = Utility.SCREENROTATION_FIX;
    /**
     * Get an intent of this task
     * @return The intent of this task or null when package name or class name null
     */
    public Intent getTaskIntent(){
        // Returns null unless both package and class are set, so callers must check for null.
        Intent taskIntent = null;
        
        //if package name and class name is not null
        if ((intentPackage != null)&&(intentClass != null)){
            taskIntent = new Intent();
            taskIntent.setClassName(intentPackage, intentClass);
        }
        
        return taskIntent;
    }
    
    /**
     * Set name of this task
     * @param name name of this task
     */
    public void setName ( String name){
        this.name = name;
    }
        
    /**
     * @return name of this task
     */    
    public String getName(){    
        return this.name;
    }   
    
    /**
     * Set package name of this task
     * @param packageName package name of this task
     */
    public void setPackage(String packageName){
        this.intentPackage = packageName;
    }
    
    /**
     * Set class name of this task
     * @param className class name of this task
     */
    public void setClass(String className){
        this.intentClass = className;        
    }
    
    /**
     * @return value that decides whether the task will show status bar or not
     */    
    public int getIsShowStatusBar()
    {    
        return this.showStatusBar;
    }

    /**
     * Set value to decide whether the task will show status bar or not
     * @param isShow status bar mode, 0, 1 or 2
     */
    public void setShowStatusBar(int isShow){
        // Values outside 0 to 2 are stored as 0, the same as never setting it.
        if((isShow != 0) && (isShow != 1) && (isShow != 2))
        	showStatusBar = 0;
        else	
            showStatusBar = isShow;
    }
    
    /**
     * Set value to decide whether the task will be fixed rotation or not
     * @param isFix 1 for fixed rotation, 0 otherwise
     */
    public void setFixRotation(int isFix){
    	// Values other than 0 or 1 fall back to 1 (fixed). Unlike the status-bar setter, the
    	// fallback here is not 0.
    	if((isFix != Utility.SCREENROTATION_FIX) && (isFix != Utility.SCREENROTATION_NOT_FIX))
        	fixRotation = Utility.SCREENROTATION_FIX; //Default is fixed
        else	
        	fixRotation = isFix;
    }
    
    /**
     * @return value that decides whether the task will be fixed rotation or not
     */    
    public int isFixRotation()
    {    
        return this.fixRotation;
    }
    private String intentPackage;
    private String intentClass;
    private String name;
    private int showStatusBar;
}
