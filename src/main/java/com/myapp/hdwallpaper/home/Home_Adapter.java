/*
 * Binds image URLs into grid cells. Each cell loads its URL through Picasso, fitted to the view
 * and center-cropped, and shows R.drawable.temp until the image arrives. Only the image view takes
 * taps. A tap forwards the item's current adapter position to the ItemClickListener set through
 * setClickListener, which HomeFragment sets to itself.
 */
package com.myapp.hdwallpaper.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.myapp.hdwallpaper.favorite.ItemClickListener;
import com.myapp.hdwallpaper.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

public class Home_Adapter extends RecyclerView.Adapter<Home_Adapter.MyViewHolder> {

    private Context mContext;
    private List<String> mData;
    private ItemClickListener clickListener;


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView myImage;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            myImage = itemView.findViewById(R.id.iv);
            // Taps are bound to the image only, so any part of the item outside the image does not
            // register.
            myImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener!=null){
                // The position is read at tap time. HomeFragment uses it to index the same list
                // this adapter displays.
                clickListener.onClick(v,getAdapterPosition());
            }
        }
    }


    public Home_Adapter( Context mContext, List<String> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.image_home_item,parent,false);

        return new MyViewHolder(v);
    }

    public void setClickListener(ItemClickListener onItemClickListener){
        this.clickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Transformation transformation = new RoundedTransformationBuilder()
                .borderColor(Color.BLACK)
                .borderWidthDp(0)
                .cornerRadiusDp(15)
                .oval(false)
                .build();

        // The placeholder appears at once, including on a recycled cell, so the previous image is
        // not shown while the new URL loads.
        Picasso.get()
                .load(mData.get(position))
                .fit()
                .centerCrop()
                .placeholder(R.drawable.temp)
                .into(holder.myImage);
    }

    @Override
    public int getItemCount() {
        // The count follows the list given at construction. HomeFragment delivers new data by
        // building a new adapter, not by changing this one.
        return mData.size();
    }

}
