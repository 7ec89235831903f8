/*
 * Loads a list of image URLs from the Firebase "premium" node and shows them in a two-column grid
 * through Premium_Adapter, with a spinner until data arrives. The listener is added in onCreate,
 * before any view exists, so the data may arrive before or after onCreateView. onCreateView builds
 * the grid from whatever link holds at that time, and update rebuilds it on each later data
 * change. Both paths share the same link list.
 */
package com.myapp.hdwallpaper.premium;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.myapp.hdwallpaper.R;

import java.util.ArrayList;

public class PremiumFragment extends Fragment {

    RecyclerView rv;
    DatabaseReference mDatabase;
    ValueEventListener listener;

    ArrayList<String> link;
    SpinKitView spinKitView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        link = new ArrayList<>();

        mDatabase = FirebaseDatabase.getInstance().getReference().child("premium");
        // A persistent listener, so it runs again on every change under "premium" while the
        // fragment lives; onDestroy removes it.
        listener = mDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // each snapshot holds the full list, so start over
                link.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {

                    // Each child's value is one image URL, added in the order the snapshot yields
                    // the children.
                    link.add(child.getValue().toString());


                }
                // update() skips the views while there are none; onCreateView shows the list.
                update();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d("database3", String.valueOf(databaseError));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_premium, container, false);

        rv = v.findViewById(R.id.rv);
        spinKitView = v.findViewById(R.id.spin_kit);

        // If data already arrived, for example when the view is recreated, the spinner is not made
        // visible and the grid shows at once.
        if (link.size()<=0) {
            spinKitView.setVisibility(View.VISIBLE);
        }

        // The adapter keeps this same link list, not a copy.
        Premium_Adapter myAdapter=new Premium_Adapter(getContext(),link);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation);
        rv.setLayoutAnimation(controller);
        rv.setLayoutManager(new GridLayoutManager(getActivity(),2));
        rv.setAdapter(myAdapter);

        return v;
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onCreate, so no callback runs after the fragment is
        // gone.
        mDatabase.removeEventListener(listener);
        super.onDestroy();
    }

    /**
     * Replaces the adapter and layout rather than notifying the old one, which replays the layout
     * animation on every data change. The spinner is hidden even when the node has no children,
     * leaving an empty grid.
     */
    public void update(){
        if (getView() == null) {
            return;
        }
        Premium_Adapter myAdapter=new Premium_Adapter(getContext(),link);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation);
        rv.setLayoutAnimation(controller);
        rv.setLayoutManager(new GridLayoutManager(getActivity(),2));
        rv.setAdapter(myAdapter);
        spinKitView.setVisibility(View.INVISIBLE);
    }
}
