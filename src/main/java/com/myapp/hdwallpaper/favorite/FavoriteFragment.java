/*
 * Shows the favourites stored in the "fav" SharedPreferences under the key "json", a JSON array of
 * objects that each carry a "link" string. The links appear in a two-column grid through
 * Fav_Adapter. A tap opens WallpaperActivity with the link as "number" and request code 3. When
 * that request returns, update() rereads the preferences and rebuilds the grid, so changes made on
 * the wallpaper screen appear here.
 */
package com.myapp.hdwallpaper.favorite;

import android.content.Intent;
import android.content.SharedPreferences;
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

import com.myapp.hdwallpaper.R;
import com.myapp.hdwallpaper.WallpaperActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteFragment extends Fragment implements ItemClickListener {

    RecyclerView rv;
    /**
     * update() replaces this list rather than changing it. onClick indexes the same list object
     * that the current adapter was built from, so positions and links stay matched.
     */
    ArrayList<String> link;

    public FavoriteFragment() {

    }

    @Override
    public void onClick(View v, int position) {
        Intent intent = new Intent(getActivity(), WallpaperActivity.class);
        // position comes from the adapter built over this same list, so it selects the link that
        // was displayed in the tapped cell.
        intent.putExtra("number",link.get(position));
        startActivityForResult(intent,3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Any return from request 3 triggers a reload, whatever the resultCode. This includes the
        // case where WallpaperActivity finishes without setting a result.
        if (requestCode == 3) {
           update();
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("test3","oncreate");

        // update(), called from onCreateView, replaces this list with a fresh read of the same
        // preferences.
        link = new ArrayList<>();
        SharedPreferences prefs = getActivity().getSharedPreferences("fav",33554432);
        // If the key is missing, the default empty array yields an empty list.
        String json =prefs.getString("json","[]");

        // A parse failure stops the loop at that point and the error is swallowed. Causes include
        // malformed JSON, an element that is not an object, or an object without "link". Links
        // read before the failure are kept.
        try {
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length()==0){

            }
            else {
                for (int i = 0 ;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String s  = jsonObject.getString("link");
                    link.add(s);
                }
            }

        }catch (Throwable t) {

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       View view =  inflater.inflate(R.layout.fragment_favorite, container, false);
        Log.d("test3","oncreateview");
        rv = view.findViewById(R.id.rv);
       // update() uses rv, so it must run after rv is looked up.
       update();

        return view;
    }

    public void update(){
        // A new list is created on each call rather than clearing the old one, so the previous
        // adapter's data is left untouched.
        link = new ArrayList<>();
        SharedPreferences prefs = getActivity().getSharedPreferences("fav",33554432);
        String json =prefs.getString("json","[]");

        try {
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length()==0){

            }
            else {
                for (int i = 0 ;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String s  = jsonObject.getString("link");
                    link.add(s);
                }
            }

        }catch (Throwable t) {

        }

        // Each call installs a new adapter and grid manager over the full list, instead of
        // notifying the existing adapter of changes.
        Fav_Adapter adapter = new Fav_Adapter(getContext(), link);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation);
        rv.setLayoutAnimation(controller);
        int mNoOfColumns = 2;
        rv.setLayoutManager(new GridLayoutManager(getActivity() , mNoOfColumns));
        rv.setAdapter(adapter);
        // Routes taps from the grid to this fragment's onClick.
        adapter.setClickListener(this);
    }
}
