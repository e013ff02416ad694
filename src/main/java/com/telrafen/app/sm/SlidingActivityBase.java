/*
 * Contract for an activity hosting a SlidingMenu: it sets the view behind the content, exposes the
 * menu, switches between content, primary and secondary menus, and enables sliding action bars.
 */
package com.telrafen.app.sm;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

   void setBehindContentView(int id);

   void setBehindContentView(View v);

   void setBehindContentView(View v,
         ViewGroup.LayoutParams params);

   SlidingMenu getSlidingMenu();

   void toggle();

   void showContent();

   void showMenu();

   void showSecondaryMenu();

   void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);
}
