/*
 * Feeds a list of image URLs into a RecyclerView, one image cell per URL. Each cell is loaded by
 * Picasso with a placeholder, and tapping it opens PreWallpaperActivity with that URL as the
 * "number" extra.
 */
package com.myapp.hdwallpaper.premium;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.myapp.hdwallpaper.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Premium_Adapter extends RecyclerView.Adapter<Premium_Adapter.MyViewHolder> {

    private Context mContext ;
    private List<String> mData ;

    /**
     * Stores the caller's list reference, so the item count follows whatever the owner puts in it.
     */
    public Premium_Adapter(Context mContext, List<String> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.image_premium_item,parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        new RoundedTransformationBuilder()
                .borderColor(Color.BLACK)
                .borderWidthDp(0)
                .cornerRadiusDp(15)
                .oval(false)
                .build();

        // fit() waits until the view is measured, then scales to its size; R.drawable.temp shows
        // until the image loads.
        Picasso.get()
                .load(mData.get(position))
                .fit()
                .centerCrop()
                .placeholder(R.drawable.temp)
                .into(holder.myImage);

        // set on click listener
        holder.myImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time; PremiumFragment swaps in a new
                // adapter on each update, so cells are bound again.
                Intent intent = new Intent(mContext, PreWallpaperActivity.class);
                // passing the image link to the preview activity
                intent.putExtra("number",mData.get(position));
                // start the activity
                mContext.startActivity(intent);
            }
        });



    }

    @Override
    public int getItemCount() {
        return mData.size();
    }



    /**
     * Caches the cell's ImageView (id iv) so binding doesn't look it up again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView myImage;

        public MyViewHolder(View itemView) {
            super(itemView);

            myImage=itemView.findViewById(R.id.iv);
        }
    }

}
