package com.amazon.alexa.pojo.navigationmanager;

import android.content.IntentFilter;

/**
 *  A class that contains the static definitions and utilities around the navigation bar
 *  go back actions.
 */
public class NavigationManager
{
    /**
     * Intent actions that request navigating back.
     */
    public static final String[] ACTION_GO_BACK_ARRAY = {
            "com.amazon.speech.NavigationManager_GoBack",
            "com.amazon.speech.NavigationManager.GoBack",
            "com.amazon.NavigationManager_GoBack",
            "com.amazon.NavigationManager.GoBack"};

    /**
     * IntentFilter matches actions case-sensitively, so each action is registered both as written
     * and lowercased, eight actions in all.
     */
    public static IntentFilter getGoBackIntentFilter()
    {
        IntentFilter filter = new IntentFilter();
        for(String action : ACTION_GO_BACK_ARRAY){
            filter.addAction(action);
            filter.addAction(action.toLowerCase());
        }
        return filter;
    }

    /**
     * Checks the same list while ignoring case; a null action returns false.
     */
    public static boolean isGoBackIntentAction(String action)
    {
        boolean isGoBack = false;
        for(String goBack : ACTION_GO_BACK_ARRAY){
            if(goBack.equalsIgnoreCase(action)){
                isGoBack = true;
                break;
            }
        }
        return isGoBack;
    }
}
