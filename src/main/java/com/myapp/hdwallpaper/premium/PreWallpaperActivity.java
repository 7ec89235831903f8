/*
 * Shows one wallpaper image, whose URL arrives as the "number" extra, and lets the user set it as
 * the lock or home screen wallpaper, then shows an ad. onCreate reads the Firebase node
 * admob/premium_int once. That read loads either an AdMob rewarded ad (mflag 1) or an Audience
 * Network interstitial (mflag 2). onCreate also shows a rounded preview with Picasso and starts
 * GetImageFromUrl, which downloads the full image into bitmap. anim shows a spinner for a second
 * and then calls setwall. setwall needs bitmap to be loaded, and its dialog sets the wallpaper and
 * shows the pending ad once.
 */
package com.myapp.hdwallpaper.premium;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.myapp.hdwallpaper.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PreWallpaperActivity extends AppCompatActivity {

    ImageView iv;
    Bitmap bitmap = null;
    Bitmap bitmap1 = null;
    DatabaseReference mDatabase;
    String url;

    ProgressDialog progressDialog;
    ImageButton ib;

    /**
     * Which ad is waiting to be shown: 0 none, 1 rewarded, 2 interstitial. It is set by the
     * Firebase read and reset to 0 once that ad is shown.
     */
    Integer mflag = 0;
    Integer main_flag = 0;

    private AdView adView;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    private final String TAG = "fbdemo";
    private com.google.android.gms.ads.InterstitialAd sInterstitialAd;
    private RewardedAd rewardedAd;
    RewardedAdLoadCallback adLoadCallback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_wallpaper);
        iv = findViewById(R.id.iv);

        // FLAG_SECURE stops screenshots and screen recording of this window, and blanks it in the
        // recent apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        mDatabase = FirebaseDatabase.getInstance().getReference().child("admob").child("premium_int");
        mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d(TAG, "loaded");
                // All three children (status, id and fb_id) must exist, since getValue() returns
                // null for a missing child and toString() would then throw.
                String status = dataSnapshot.child("status").getValue().toString();

                String id = dataSnapshot.child("id").getValue().toString();
                String fbId = dataSnapshot.child("fb_id").getValue().toString();

                // Only the exact strings "true" and "false" choose an ad; any other status leaves
                // mflag at 0, so no ad is shown.
                if (status.equals("true")) {
                    rewardedAd = new RewardedAd(PreWallpaperActivity.this, id);
                    adLoadCallback = new RewardedAdLoadCallback() {
                        @Override
                        public void onRewardedAdLoaded() {

                        }
                    };
                    rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
                    mflag = 1;
                }
                if (status.equals("false")) {

                    interstitialAd = new InterstitialAd(PreWallpaperActivity.this, fbId);
                    interstitialAd.loadAd();
                    mflag = 2;
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d("database3", String.valueOf(databaseError));
            }
        });

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry the "number" extra, which Premium_Adapter fills with the
        // image URL.
        url = extras.getString("number");

        // The rounded corners (15dp, no border) apply only to the on-screen preview, not to the
        // bitmap later set as wallpaper.
        RoundedTransformationBuilder trans = new RoundedTransformationBuilder()
                .borderColor(Color.BLACK)
                .borderWidthDp(0)
                .cornerRadiusDp(15)
                .oval(false);
        Picasso.get()
                .load(url)
                .fit()
                .centerCrop()
                .transform(trans.build())
                .into(iv);

        // The image is downloaded a second time because Picasso's copy is fitted, cropped and
        // rounded for the view; the wallpaper needs the raw decoded image.
        new GetImageFromUrl().execute(url);

    }


    /**
     * Shows a non-cancelable progress dialog and, 1000 ms later, dismisses it and opens the
     * wallpaper choice dialog. The Handler is made on the UI thread, so the Runnable runs there
     * too.
     */
    public void anim(final View view) {
        progressDialog = new ProgressDialog(PreWallpaperActivity.this);
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setCancelable(false);

        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                progressDialog.dismiss();

                setwall(view);
            }
        }, 1000);

    }

    @Override
    public void onBackPressed() {
        // The interstitial exists only when status was "false", so it may still be null here.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        finish();
    }


    /**
     * Opens a dialog with lock and home targets; each target sets bitmap as that wallpaper and
     * then shows the pending ad.
     */
    public void setwall(View view) {

        // bitmap stays null until the download finishes, and also when it failed, so the user is
        // asked to retry.
        if (bitmap == null) {
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
            return;
        }

        final Dialog dialog = new Dialog(PreWallpaperActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.setContentView(R.layout.set_wallpaper);

        LinearLayout lock = dialog.findViewById(R.id.lock);
        LinearLayout home = dialog.findViewById(R.id.home);

        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap.sameAs(null)) {
                    Toast.makeText(PreWallpaperActivity.this, "Try agian...", Toast.LENGTH_SHORT).show();
                } else {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                    try {
                        // setBitmap with a target flag needs API 24 (N); on older versions nothing
                        // is set and the user only sees a message.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // A null crop hint uses the whole bitmap; true allows the wallpaper to
                            // be backed up.
                            wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                            Toast.makeText(PreWallpaperActivity.this, "Wallpaper set!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PreWallpaperActivity.this, "This wallpaper not supported in your phone you can download this wallpaper", Toast.LENGTH_SHORT).show();
                        }
                        // The ad shows at most once per activity. Example: status "true" and the
                        // ad loaded means the first tap shows it and sets mflag to 0, so a second
                        // tap shows none. If the ad had not loaded yet, mflag stays 1 and a later
                        // tap tries again.
                        if (mflag == 1 && rewardedAd.isLoaded()) {
                            RewardedAdCallback adCallback = new RewardedAdCallback() {
                                @Override
                                public void onRewardedAdOpened() {
                                    // Ad opened.
                                }

                                @Override
                                public void onRewardedAdClosed() {


                                }

                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem reward) {
                                    // User earned reward.
                                }
                            };
                            rewardedAd.show(PreWallpaperActivity.this, adCallback);
                            mflag = 0;
                        }
                        // After a rewarded ad, mflag is already 0, so this check can't also show
                        // an interstitial.
                        if (mflag == 2 && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                            mflag = 0;
                        }
                    } catch (IOException e) {
                        // setBitmap can throw IOException; the dialog is still dismissed below.
                        Toast.makeText(PreWallpaperActivity.this, "Error!", Toast.LENGTH_SHORT).show();
                    }
                }
                // The dialog closes whether the wallpaper was set, was unsupported, or failed.
                dialog.dismiss();
            }
        });

        // Mirrors the lock handler but targets the home screen with FLAG_SYSTEM.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap.sameAs(null)) {

                    Toast.makeText(PreWallpaperActivity.this, "Try agian...", Toast.LENGTH_SHORT).show();
                } else {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                            Toast.makeText(PreWallpaperActivity.this, "Wallpaper set!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PreWallpaperActivity.this, "This wallpaper not supported in your phone you can download this wallpaper", Toast.LENGTH_SHORT).show();
                        }
                        if (mflag == 1 && rewardedAd.isLoaded()) {
                            RewardedAdCallback adCallback = new RewardedAdCallback() {
                                @Override
                                public void onRewardedAdOpened() {
                                    // Ad opened.
                                }

                                @Override
                                public void onRewardedAdClosed() {


                                }

                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem reward) {
                                    // User earned reward.
                                }
                            };
                            rewardedAd.show(PreWallpaperActivity.this, adCallback);
                            mflag = 0;
                        }
                        if (mflag == 2 && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                            mflag = 0;
                        }
                    } catch (IOException e) {
                        Toast.makeText(PreWallpaperActivity.this, "Error!", Toast.LENGTH_SHORT).show();
                    }
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Downloads and decodes the image on a worker thread, writing the outer bitmap field directly
     * so setwall sees it once done.
     */
    public class GetImageFromUrl extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... inputURL) {

            String urldisplay = inputURL[0];

            // Cleared first so a failed download leaves null rather than an older image.
            bitmap = null;
            // try-with-resources closes the stream. decodeStream returns null for data it can't
            // decode, which also leaves bitmap null.
            try (InputStream in = new URL(urldisplay).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            bitmap1 = result;

        }
    }
}
