/*
 * Shows the app's settings screen, filled from the evsettings preference XML resource.
 */
package com.IxsaTix;

import android.os.Bundle;
import android.preference.PreferenceActivity;

//설정창 사용
public class AV_evsettings extends PreferenceActivity{

@Override
public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.evsettings);
        
    }
   
}
