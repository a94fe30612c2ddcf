package com.IxsaTix;

import android.os.Bundle;
import android.preference.PreferenceActivity;

//설정창 사용
public class AV_avsettings extends PreferenceActivity{

@Override
public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Builds the anniversary settings screen (av0..av7) from the settings preference XML resource.
        addPreferencesFromResource(R.xml.settings);
        
    }
   
}
