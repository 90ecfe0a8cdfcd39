/*
 * Row click listener handed to the device list adapter; it casts the clicked holder to
 * MultiSelectAdapterViewHolder and prints it to standard output, through a single shared INSTANCE.
 */
package com.symenia.octofile.ui.activity;

import com.symenia.octofile.adapter.viewholder.MultiSelectAdapterViewHolder;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;

public final class PrintingItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
   public static final PrintingItemClickListener INSTANCE = new PrintingItemClickListener();

   @Override
   public void onItemClick(Object viewHolder, int position) {
      MultiSelectAdapterViewHolder holder = (MultiSelectAdapterViewHolder) viewHolder;
      System.out.println(holder);
   }
}
