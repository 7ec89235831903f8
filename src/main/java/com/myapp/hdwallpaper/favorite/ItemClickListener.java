/*
 * Callback through which the grid adapters report a tapped view and its adapter position.
 */
package com.myapp.hdwallpaper.favorite;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position);
}
