/*
 * Shows wallpaper URLs from Firebase "popular" in a two-column grid through Home_Adapter and paces
 * full-screen interstitial ads between wallpaper opens. onCreate starts two reads. The first is a
 * continuous listener on "popular" that rebuilds link and calls update(). The second is a single
 * read of "admob/home_int", which picks AdMob (status "true") or Audience Network (status "false")
 * and loads that network's interstitial. Every tap increments wallClicked. On the countWall-th tap
 * the wallpaper opens with request code 3 and the counter resets, and the return from that request
 * shows whichever ad is loaded. onDestroy detaches the "popular" listener.
 */
package com.myapp.hdwallpaper.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.myapp.hdwallpaper.favorite.ItemClickListener;
import com.myapp.hdwallpaper.R;
import com.myapp.hdwallpaper.WallpaperActivity;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements ItemClickListener {

    RecyclerView rv;
    ArrayList<String> link;
    SpinKitView spinKitView;
    DatabaseReference mDatabase;
    ValueEventListener listener;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private AdView adView;

    /**
     * Taps since the last wallpaper open that was marked for an ad. It resets to 0 when it reaches
     * countWall.
     */
    int wallClicked = 0;
    /**
     * Stays 0 until the ad config arrives, then becomes 1 for AdMob or 2 for Audience Network. Any
     * status other than "true" or "false" leaves it at 0, so no ad is created or shown.
     */
    int mflag = 0;
    boolean onBack =false;
    String status="";
    String ad_id="";
    String fb_id="";

    /**
     * Starts at -1. wallClicked counts up from 1, so it never matches before the config loads and
     * no tap is marked for an ad. A stored count of zero or less likewise never matches.
     */
    int countWall=-1;

    boolean isLoadable=false;
    public HomeFragment() {
        // Required empty public constructor
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        link = new ArrayList<>();



        // Both ad SDKs are initialised here, ahead of the config callback below that creates the
        // interstitials.
        AudienceNetworkAds.initialize(getContext());
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });


        // Created before the config read so the Audience Network branch can attach it. On
        // dismissal it requests the next ad with itself as listener, so an ad can be ready for the
        // next request-3 return.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("adDemo", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                interstitialAd.loadAd(
                        interstitialAd.buildLoadAdConfig()
                                .withAdListener(this)
                                .build());
                Log.e("adDemo", "Interstitial ad dismissed.");



            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("adDemo", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("adDemo", "Interstitial ad is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("adDemo", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("adDemo", "Interstitial ad impression logged!");
            }
        };

        // A continuous listener, so every change under "popular" rebuilds the grid with the new
        // list until onDestroy removes it.
        mDatabase = FirebaseDatabase.getInstance().getReference().child("popular");
        listener = mDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A new list is made for each snapshot. The adapter built earlier keeps its own
                // list until update() installs an adapter over this one.
                link = new ArrayList<>();

                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    // Children are taken in snapshot order. Each child's value is converted to its
                    // string form and used as an image URL.
                    link.add(child.getValue().toString());
                }

                // update() skips rv and spinKitView while there is no view; onCreateView then shows
                // the new list.
                update();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("database3", String.valueOf(databaseError));
            }
        });






        // Read once per fragment creation. Ad settings changed later in the database take effect
        // only when the fragment is created again.
        FirebaseDatabase.getInstance().getReference()
                .child("admob")
                .child("home_int")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        // Expects status, id, fb_id and count all present under home_int.
                        // getValue() returns null for a missing child, and toString() would then
                        // throw inside this callback.
                        status = dataSnapshot.child("status").getValue().toString();
                        ad_id = dataSnapshot.child("id").getValue().toString();
                        fb_id = dataSnapshot.child("fb_id").getValue().toString();



                        // count must be an integer string; otherwise Integer.valueOf throws
                        // NumberFormatException.
                        countWall =  Integer.valueOf(dataSnapshot.child("count").getValue().toString());

                        if(status.equals("true")){
                            mflag =1;
                        }
                        if (status.equals("false")){
                            mflag =2;
                        }


                        // Only the chosen network's interstitial is created and the other field
                        // stays null. For that reason onActivityResult checks mflag before calling
                        // either one.
                        if (mflag ==1){
                            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getContext());
                            mInterstitialAd.setAdUnitId(ad_id);
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());

                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    // Code to be executed when an ad finishes loading.
                                    Log.d("adDemo","Interstitial Ad is Loaded - admob");
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    // Code to be executed when an ad request fails.

                                    Log.d("adDemo","failed to load : "+errorCode);
                                }

                                @Override
                                public void onAdOpened() {
                                    // Code to be executed when the ad is displayed.
                                }

                                @Override
                                public void onAdClicked() {
                                    // Code to be executed when the user clicks on an ad.
                                }

                                @Override
                                public void onAdLeftApplication() {
                                    // Code to be executed when the user has left the app.
                                    Toast.makeText(getContext(),"Interstitial Ad Left the Application",Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onAdClosed() {
                                    // Requests the next ad as soon as one closes, so a later
                                    // request-3 return can find an ad loaded.
                                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }
                            });


                        }
                        else if (mflag ==2) {
                            // Creates the Audience Network ad with placement fb_id and loads it
                            // with the listener above, so each dismissal triggers the next load.
                            interstitialAd = new InterstitialAd(getContext(), fb_id);
                            interstitialAd.loadAd(
                                    interstitialAd.buildLoadAdConfig()
                                            .withAdListener(interstitialAdListener)
                                            .build());
                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Log.d("database3", String.valueOf(databaseError));
                    }
                });



    }

    @Override
    public void onClick(View view, int position) {
        // The tap is counted before the comparison. With count 3, taps one and two open with
        // request code 4. The third opens with code 3 and resets the counter, and the fourth
        // starts a new cycle.
        wallClicked++;
        Intent intent = new Intent(getContext(), WallpaperActivity.class);
        // position indexes link, the list that the current adapter was built from, because
        // update() always builds from link right after it is replaced.
        intent.putExtra("number", link.get(position));
        if (wallClicked==countWall) {
            wallClicked = 0;
            startActivityForResult(intent, 3);
        }
        else startActivityForResult(intent,4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only returns from an open marked for an ad show one; request code 4 needs no handling.
        // An ad that has not finished loading is skipped, not queued for later.
        if (requestCode == 3) {
            if (mflag == 1 && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

            if (mflag == 2 && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }


        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_home, container, false);
        rv = view.findViewById(R.id.rv);
        spinKitView = view.findViewById(R.id.spin_kit);
        // The spinner is shown only while no data has arrived. It stays visible until a snapshot
        // reaches update(), which happens even when "popular" is empty.
        if (link.isEmpty()) {
            spinKitView.setVisibility(View.VISIBLE);
        }

        Home_Adapter adapter = new Home_Adapter(getContext(), link);
        adapter.setClickListener(this);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation);
        rv.setLayoutAnimation(controller);
        int mNoOfColumns = 2;
        rv.setLayoutManager(new GridLayoutManager(getActivity() , mNoOfColumns));
        rv.setAdapter(adapter);

        return  view;
    }

    @Override
    public void onDestroy() {
        // Detaching the continuous listener added in onCreate stops later snapshots from calling
        // update() on a destroyed fragment.
        mDatabase.removeEventListener(listener);
        super.onDestroy();
    }

    public void update(){
        // getView() is null before onCreateView and after the view is destroyed. In those cases rv
        // and spinKitView are missing or refer to a discarded view.
        if (getView() == null) {
            return;
        }
        // Builds a new adapter instead of notifying the old one, because link now refers to a
        // different list object than the old adapter holds.
        Home_Adapter home_adapter = new Home_Adapter(getContext(), link);
        home_adapter.setClickListener(this);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation);
        rv.setLayoutAnimation(controller);
        int mNoOfColumns = 2;
        rv.setLayoutManager(new GridLayoutManager(getActivity() , mNoOfColumns));
         rv.setAdapter(home_adapter);
         // INVISIBLE rather than GONE keeps the spinner's space reserved in the layout.
         spinKitView.setVisibility(View.INVISIBLE);
    }
}
