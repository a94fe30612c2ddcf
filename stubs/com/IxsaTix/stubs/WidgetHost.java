package com.IxsaTix.stubs;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Stand-in for the home screen's widget host (stubs/). On a phone, updating a provider by its
 * ComponentName redraws every placed widget of that provider; Robolectric's AppWidgetManager does
 * nothing there. This hands the views to each widget placed for the provider, which Robolectric
 * then applies to that widget's view.
 */
@Implements(AppWidgetManager.class)
public class WidgetHost extends ShadowAppWidgetManager {

	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
