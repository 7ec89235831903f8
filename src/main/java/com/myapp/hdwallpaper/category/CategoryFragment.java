/*
 * Builds a fixed catalogue of 22 categories as two parallel lists, drawable ids and display
 * titles, and shows them in a two-column animated grid. onCreate fills both lists once per
 * fragment instance. onCreateView hands both lists to Category_Adapter, which reads entry i of
 * each list for the card at position i.
 */
package com.myapp.hdwallpaper.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.myapp.hdwallpaper.R;

import java.util.ArrayList;

public class CategoryFragment extends Fragment {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecyclerView rv;
    /**
     * Parallel to name: entry i is the drawable for the title at name index i. Category_Adapter
     * takes its item count from this list's size.
     */
    ArrayList<Integer>id;
    ArrayList<String>name;

    public CategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are filled in onCreate rather than onCreateView. A view rebuilt from the back
        // stack therefore reuses the same lists instead of appending the 22 entries a second time.
        name = new ArrayList<>();
        id = new ArrayList<>();
        {
            // The order of these pairs fixes each category's adapter position, which is the value
            // sent as "pos" on click. Inserting an entry shifts every later position, so an id and
            // a name must always be added together.
            id.add(R.drawable.abstract1);
            name.add("Adstract");

            id.add(R.drawable.animal);
            name.add("Animal");

            id.add(R.drawable.anime);
            name.add("Anime");

            id.add(R.drawable.automotive);
            name.add("Automotive");

            id.add(R.drawable.black_dark);
            name.add("Black");

            id.add(R.drawable.design);
            name.add("Design");

            id.add(R.drawable.funny);
            name.add("Funny");

            id.add(R.drawable.flower);
            name.add("Flower");

            id.add(R.drawable.games);
            name.add("Games");

            id.add(R.drawable.hanuman);
            name.add("Hanuman");

            id.add(R.drawable.logo);
            name.add("Logo");

            id.add(R.drawable.love);
            name.add("Love");

            id.add(R.drawable.military);
            name.add("Military");

            id.add(R.drawable.minimal);
            name.add("Minimal");

            id.add(R.drawable.music);
            name.add("Music");

            id.add(R.drawable.nature);
            name.add("Nature");

            id.add(R.drawable.photography);
            name.add("Photography");

            id.add(R.drawable.space);
            name.add("Space");

            id.add(R.drawable.sports);
            name.add("Sports");

            id.add(R.drawable.spiritual);
            name.add("Spiritual");

            id.add(R.drawable.technology);
            name.add("Technology");

            id.add(R.drawable.world);
            name.add("World");


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_category, container, false);
        rv = view.findViewById(R.id.rv);
        // onCreate always runs before onCreateView, so both lists already hold all 22 entries when
        // the adapter receives them.
        Category_Adapter adapter = new Category_Adapter(getContext(), id,name);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation);
        rv.setLayoutAnimation(controller);
        // With two columns, the 22 categories fill 11 rows.
        int mNoOfColumns = 2;
        rv.setLayoutManager(new GridLayoutManager(getActivity() , mNoOfColumns));
        rv.setAdapter(adapter);


        return  view;
    }
}
