/*
 * Shows a grid of image URLs, each center-cropped into its cell with 15dp rounded corners. A tap
 * anywhere on an item forwards the item's current adapter position to the registered
 * ItemClickListener. FavoriteFragment builds this adapter and registers itself as that listener.
 * While no listener is set, taps are ignored.
 */
package com.myapp.hdwallpaper.favorite;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.myapp.hdwallpaper.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

public class Fav_Adapter extends RecyclerView.Adapter<Fav_Adapter.MyViewHolder> {
    private Context mContext;
    private List<String> mData;
    /**
     * Stays null until setClickListener is called. The null check in onClick drops any taps that
     * arrive before then.
     */
    private ItemClickListener clickListener;
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView myImage;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            myImage = itemView.findViewById(R.id.iv);
            // The listener is set on the whole item view, so a tap anywhere in the cell counts.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener!=null){
                // getAdapterPosition() is read at tap time. It returns RecyclerView.NO_POSITION
                // (-1) while the item is being removed or before a pending layout completes.
                clickListener.onClick(view,getAdapterPosition());
            }
        }
    }

    public Fav_Adapter(Context mContext, List<String> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public Fav_Adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.image_home_item,parent,false);

        return new Fav_Adapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Fav_Adapter.MyViewHolder holder, int position) {
        Transformation transformation = new RoundedTransformationBuilder()
                .borderColor(Color.BLACK)
                .borderWidthDp(0)
                .cornerRadiusDp(15)
                .oval(false)
                .build();

        // Loads by URL string. fit() waits for the view's measured size and centerCrop() fills it
        // before the corners are rounded. No placeholder is set, so the cell stays empty until the
        // image arrives.
        Picasso.get()
                .load(mData.get(position))
                .fit()
                .centerCrop()
                .transform(transformation)
                .into(holder.myImage);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
    public void setClickListener(ItemClickListener onItemClickListener){
        this.clickListener = onItemClickListener;
    }

}
