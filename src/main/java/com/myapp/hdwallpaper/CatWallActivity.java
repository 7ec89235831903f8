/*
 * Attaches a Firebase value listener to one category's node and shows each snapshot in a grid that
 * opens WallpaperActivity on a tap. Each snapshot rebuilds link from scratch and calls update,
 * which installs a new adapter over that list and hides the spinner. onClick indexes the same link
 * list by adapter position. onDestroy detaches the listener kept in the listener field.
 */
package com.myapp.hdwallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.myapp.hdwallpaper.favorite.ItemClickListener;
import com.myapp.hdwallpaper.home.Home_Adapter;

import java.util.ArrayList;

/**
 * The wallpapers of one category: the URLs under "category/<pos>", where pos is the tile's
 * position in CategoryFragment, in a two-column grid.
 */
public class CatWallActivity extends AppCompatActivity implements ItemClickListener {

    RecyclerView rv;
    ArrayList<String> link = new ArrayList<>();
    SpinKitView spinKitView;
    DatabaseReference mDatabase;
    ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_wall);
        rv = findViewById(R.id.rv);
        spinKitView = findViewById(R.id.spin_kit);
        spinKitView.setVisibility(View.VISIBLE);

        // Without a "pos" extra this falls back to 0; the int becomes the child key, so pos 1
        // reads category/1.
        int pos = getIntent().getIntExtra("pos", 0);
        mDatabase = FirebaseDatabase.getInstance().getReference().child("category").child(String.valueOf(pos));
        // The listener returned here is kept so onDestroy can remove that same object; it fires
        // once with the current data and again on each later change.
        listener = mDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A fresh list for every snapshot, so entries deleted from the database drop out
                // of the grid instead of piling up; grid order is snapshot child order.
                link = new ArrayList<>();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    link.add(child.getValue().toString());
                }
                update();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed read only logs here: update never runs, so the grid gets no adapter and
                // the spinner stays visible.
                Log.d("database3", String.valueOf(databaseError));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaching first stops later database changes from calling update on this finished
        // activity's views.
        mDatabase.removeEventListener(listener);
        super.onDestroy();
    }

    @Override
    public void onClick(View view, int position) {
        Intent intent = new Intent(this, WallpaperActivity.class);
        // position indexes link directly, so it has to match the list given to the current
        // adapter.
        intent.putExtra("number", link.get(position));
        startActivity(intent);
    }

    /**
     * Runs on every snapshot, rebuilding adapter, animation and grid manager each time; the
     * spinner is hidden only here, so it shows until the first successful read.
     */
    public void update() {
        Home_Adapter adapter = new Home_Adapter(this, link);
        adapter.setClickListener(this);
        rv.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation));
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        rv.setAdapter(adapter);
        spinKitView.setVisibility(View.INVISIBLE);
    }
}
