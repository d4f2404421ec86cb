/*
 * Watches system key events for the news fragment. A home press sets the fragment's needsRefresh
 * flag for later reading, while a recents press does nothing.
 */
package com.selnotix.cwealth.fragment;

import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.SystemDialogListener;

class NewsHomeKeyListener implements SystemDialogListener {

   final NewsFragment fragment;

   NewsHomeKeyListener(NewsFragment fragment)
   {
       this.fragment = fragment;
   }

   @Override
   public void onRecentsPressed() {
   }

   @Override
   public void onHomePressed() {
       Logger2.info(NewsFragment.TAG3, "-----onHomePressed-----");

       //  首页键返回
       fragment.needsRefresh=true;
   }
}
