/*
 * Activity whose onCreate only calls the superclass, setting no layout.
 */
package com.alnenor.tourguide;

import android.app.Activity;
import android.os.Bundle;

public class HelloDemo extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    }
}
