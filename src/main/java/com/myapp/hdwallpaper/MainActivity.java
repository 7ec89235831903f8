package com.myapp.hdwallpaper;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.myapp.hdwallpaper.category.CategoryFragment;
import com.myapp.hdwallpaper.favorite.FavoriteFragment;
import com.myapp.hdwallpaper.home.HomeFragment;
import com.myapp.hdwallpaper.premium.PremiumFragment;

/**
 * Launcher: shows one of the four tabs in the container, Home first; each button of the bottom
 * bar shows a new instance of its tab.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This runs on every onCreate, so after a recreation the restored tab is replaced by Home.
        show(new HomeFragment());
    }

    /**
     * Each button builds a new fragment, so a tab's state is not kept when you switch away and
     * back.
     */
    public void home(View view) {
        show(new HomeFragment());
    }

    public void category(View view) {
        show(new CategoryFragment());
    }

    public void premium(View view) {
        show(new PremiumFragment());
    }

    public void favorite(View view) {
        show(new FavoriteFragment());
    }

    private void show(Fragment fragment) {
        // There is no back stack, so Back does not return to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
