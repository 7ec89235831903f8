/*
 * Binds each category position to a card. The card shows the drawable id loaded through Picasso
 * with rounded corners and the title from the parallel name list. Tapping the card starts
 * CatWallActivity with that position as the "pos" extra. The item count comes from mData alone, so
 * name must have at least as many entries.
 */
package com.myapp.hdwallpaper.category;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.myapp.hdwallpaper.CatWallActivity;
import com.myapp.hdwallpaper.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

public class Category_Adapter extends RecyclerView.Adapter<Category_Adapter.MyViewHolder> {

    private Context mContext;
    /**
     * Drawable resource ids. Their count is the item count, so a shorter name list makes name.get
     * throw IndexOutOfBoundsException in onBindViewHolder.
     */
    private List<Integer> mData;
    private List<String>name;

    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView myImage;
        CardView cv;
        TextView title;



        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            myImage = itemView.findViewById(R.id.iv);
            cv = itemView.findViewById(R.id.maincv);
            title = itemView.findViewById(R.id.title);
        }
    }


    public Category_Adapter( Context mContext, List<Integer> mData,List<String> name) {
        this.mContext = mContext;
        this.mData = mData;
        this.name = name;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_list_category,parent,false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // A zero border width leaves only the 15dp corner rounding visible. oval(false) keeps the
        // image rectangular instead of clipping it to an ellipse.
        Transformation transformation = new RoundedTransformationBuilder()
                .borderColor(Color.BLACK)
                .borderWidthDp(0)
                .cornerRadiusDp(15)
                .oval(false)
                .build();

        // fit() waits until the ImageView is measured and resizes the image to its bounds.
        // centerCrop() then fills those bounds and trims the overflow, and the rounding is applied
        // to the result.
        Picasso.get()
                .load(mData.get(position))
                .centerCrop()
                .fit()
                .transform(transformation)
                .into(holder.myImage);

        holder.title.setText(name.get(position));

        // A new listener is made on every bind and captures this bind's position. For example,
        // tapping the third card sends "pos" = 2.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CatWallActivity.class);
                intent.putExtra("pos",position);
                mContext.startActivity(intent);
            }
        });



    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

}
