/*
 * Shows one wallpaper, given as an image URL, and lets the user save it to the Pictures folder,
 * set it as the lock or home screen wallpaper, and mark it as a favourite. onCreate starts two
 * paths at once: Picasso draws a rounded preview into the image view, and a GetImageFromUrl task
 * downloads the full bitmap into bitmap1, which saveImage and setwall both need before they act.
 * Ad choices come from Firebase: a one-time read picks which interstitial network to load and
 * records it in mflag, while a live listener rebuilds the banner. saveImage, the set-wallpaper
 * buttons and onBackPressed each show the loaded interstitial and then clear mflag. Favourites are
 * kept as a JSON array of {"link": url} objects under the "json" key of the "fav" preferences,
 * read by check and rewritten by fav.
 */
package com.myapp.hdwallpaper;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperActivity extends AppCompatActivity {
    /**
     * Created anew on each anim call and dismissed by that call's delayed runnable.
     */
    ProgressDialog progressDialog;
    String url;
    ImageView iv;
    ImageButton ib;

    /**
     * Written by the download task on its worker thread; the lock and home buttons pass this
     * object to WallpaperManager.
     */
    Bitmap bitmap = null;
    /**
     * Assigned only in onPostExecute, on the main thread, once the download ends; it stays null
     * until then, or if opening or decoding fails, and saveImage and setwall refuse to act while
     * it is null.
     */
    Bitmap bitmap1= null;
    DatabaseReference mDatabase;
    DatabaseReference sDatabase;
    /**
     * Kept so onDestroy can detach this listener from sDatabase.
     */
    ValueEventListener bannerListener;

    /**
     * Only one of the two interstitials is created, chosen by the status value read in onCreate;
     * mflag records which one.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private com.google.android.gms.ads.InterstitialAd sInterstitialAd;

    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * True only when the remote onBack value is exactly the string "true"; it gates showing an
     * interstitial on back press.
     */
    boolean onBack = false;
    /**
     * mflag is 0 when no interstitial should be shown, 1 for the AdMob interstitial and 2 for the
     * Audience Network one. It is set only by the one-time Firebase read, and every place that
     * shows an ad resets it to 0, so an interstitial appears at most once per activity instance.
     */
    Integer mflag = 0, main_flag = 0;
    private final String TAG = "fbdemo";
    /**
     * Picasso transform with 15 dp rounded corners, zero border width and no oval crop.
     */
    Transformation transformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallpaper);
        Log.d(TAG, "activity started");

        getSupportActionBar().hide();
        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Initializes the Audience Network SDK, whose banner and interstitial objects are built
        // later in the Firebase callbacks.
        AudienceNetworkAds.initialize(this);

        transformation = new RoundedTransformationBuilder().borderColor(Color.BLACK).borderWidthDp(0).cornerRadiusDp(15).oval(false).build();
        iv = findViewById(R.id.iv);
        ib = findViewById(R.id.fav);

        //admob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                //empty
            }
        });

        // Interstitial settings live under admob/wallpaper_int, with child values status, id,
        // fb_id and onBack, each read as a string.
        mDatabase = FirebaseDatabase.getInstance().getReference().child("admob").child("wallpaper_int");

        // A single-value read, so the interstitial network is chosen once per activity and later
        // edits to this node do not affect an open screen.
        mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d(TAG, "loaded");
                String status = dataSnapshot.child("status").getValue().toString();
                String id = dataSnapshot.child("id").getValue().toString();
                String fbId = dataSnapshot.child("fb_id").getValue().toString();
                String onBackValue = dataSnapshot.child("onBack").getValue().toString();

                if(onBackValue.equals("true")){
                    onBack = true;
                }

                // status "true" loads an AdMob interstitial with the remote id, and "false" loads
                // an Audience Network one with fb_id; any other value leaves mflag at 0, so no
                // interstitial is ever shown.
                if (status.equals("true")) {
                    mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(WallpaperActivity.this);
                    mInterstitialAd.setAdUnitId(id);
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    mflag = 1;
                }
                if (status.equals("false")) {
                    // The Audience Network placement id is the fixed prefix followed by fb_id.
                    String placementId = "CAROUSEL_IMG_SQUARE_APP_INSTALL#"+fbId;
                    interstitialAd = new InterstitialAd(WallpaperActivity.this, placementId);
                    interstitialAd.loadAd();
                    mflag = 2;
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d("database3", String.valueOf(databaseError));
            }
        });

        //banner
        sDatabase = FirebaseDatabase.getInstance().getReference().child("admob").child("wallpaper_activity_banner");
        // This listener stays attached until onDestroy, so every change to the banner node builds
        // a new banner. Clearing the container first keeps exactly one banner on screen.
        bannerListener = sDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String status = dataSnapshot.child("status").getValue().toString();
                String id = dataSnapshot.child("id").getValue().toString();
                String fbId = dataSnapshot.child("fb_id").getValue().toString();

                // The banner follows the same status rule: "true" builds an AdMob BANNER with id,
                // "false" an Audience Network banner 50 dp high with fb_id, and any other value
                // leaves the container unchanged.
                if (status.equals("true")) {

                    com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(WallpaperActivity.this);
                    mAdView.setAdSize(AdSize.BANNER);
                    mAdView.setAdUnitId(id);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                    ((LinearLayout)findViewById(R.id.adView)).removeAllViews();
                    ((LinearLayout)findViewById(R.id.adView)).addView(mAdView);
                }
                if (status.equals("false")) {
                    adView = new AdView(WallpaperActivity.this, fbId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                    adView.loadAd();
                    ((LinearLayout)findViewById(R.id.adView)).removeAllViews();
                    ((LinearLayout)findViewById(R.id.adView)).addView(adView);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d("database3", String.valueOf(databaseError));
            }
        });

        // The caller passes the image URL in the "number" extra; the same URL feeds both the
        // Picasso preview and the full-size download below.
        Bundle dataFromStart = getIntent().getExtras();
        url = dataFromStart.getString("number");
        transformation = new RoundedTransformationBuilder().borderColor(Color.BLACK).borderWidthDp(0).cornerRadiusDp(15).oval(false).build();
        // Picasso fits and crops this copy to the view, so it is only for display; saving and
        // setting the wallpaper use the separately downloaded bitmap.
        Picasso.get().load(url).fit().centerCrop().transform(transformation).into(iv);

        // Runs asynchronously; until onPostExecute assigns bitmap1, the save and set-wallpaper
        // actions only show a retry toast.
        new GetImageFromUrl().execute(url);
    }

    /**
     * Saves bitmap1 as a JPEG in Pictures/WallCraft. Without the storage permission it only
     * requests it under code 333 and returns; the view argument is never read.
     */
    public void saveImage(View view) {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // request the permission
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    333);
        } else {
            if (bitmap1 == null) {
                Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
            } else {
                File rootFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File folder = new File(rootFolder, "WallCraft"); //folder name
                // mkdir creates only the last folder level; its result is just logged, and if the
                // folder is still missing the file stream below throws and the failure toast
                // appears.
                if (!folder.exists()) {
                    boolean isFolderCreated = folder.mkdir();
                    if (isFolderCreated) {
                        Log.d("test1", "create");
                    } else {
                        Log.d("test1", "no");
                    }
                }

                // Names the file by the current time to the second, in
                // year-month-day_hour-minute-second form; two saves within the same second produce
                // the same name, and the later write replaces the earlier file.
                String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(System.currentTimeMillis()) + ".jpeg";
                //filename
                File file = new File(folder, fileName);
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    // Quality 100 is the highest JPEG setting. Any exception in this block shows a
                    // failure toast and returns, so the media scan, success toast and ad follow
                    // only a complete write.
                    bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    Log.d("test1", "okkk");

                } catch (Exception e) {
                    Log.d("test1", String.valueOf(e));
                    e.printStackTrace();
                    Toast.makeText(this, "Wallpaper not dowloaded", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Asks the media scanner to index the new file so it shows up in gallery apps;
                // below KitKat the mounted broadcast rescans all external storage instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                } else {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" +     Environment.getExternalStorageDirectory())));
                }
                Toast.makeText(this, "Wallpaper downloaded", Toast.LENGTH_SHORT).show();

                // Shows whichever interstitial was chosen; if it has not finished loading, mflag
                // is kept, so a later save, set or back press tries again.
                if (mflag == 1) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        mflag = 0;
                    }
                }
                if (mflag == 2) {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        mflag = 0;
                    }
                }
            }
        }
    }

    /**
     * Shows a non-cancelable progress dialog with a custom layout and a transparent window for
     * 1000 ms, then dismisses it and calls saveImage with the same view; the user cannot close it
     * early.
     */
    public void anim(final View view) {

        //progressBar
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setCancelable(false);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                progressDialog.dismiss();
                saveImage(view);
            }
        }, 1000); // 1000 = 1sec

    }

    /**
     * This toggles the favourite state. If the URL is already stored, its entries are removed and
     * the "like" icon is shown. Otherwise a {"link": url} object is appended and the "unlike"
     * icon is shown.
     */
    public void fav(View view) {
        // check decides the branch. Both reads and the write use the preferences name "fav", so
        // they address the same stored array.
        if (check()) {
            SharedPreferences prefss_new = getSharedPreferences("fav", Context.MODE_APPEND);
            String strJson_new = prefss_new.getString("json", "[]");
            try {
                JSONArray j_array = new JSONArray(strJson_new);
                if (j_array.length() != 0) {
                    for (int i = 0; i < j_array.length(); i++) {

                        JSONObject favorite = j_array.getJSONObject(i);
                        String link = favorite.getString("link");

                        // Matching is an exact comparison of the whole URL string against each
                        // entry's link.
                        if (url.equals(link)) {
                            j_array.remove(i);
                        }
                    }
                }

                SharedPreferences prefs = getSharedPreferences("fav", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("json", String.valueOf(j_array));  //set the table
                // commit writes synchronously before the icon changes, so a later check sees the
                // new array.
                editor.commit();
            } catch (Throwable t) {
            }
            ib.setImageResource(R.drawable.like);
        } else {

            SharedPreferences prefss = getSharedPreferences("fav", Context.MODE_APPEND);
            // The default here is an empty string rather than "[]". Parsing it throws, and the
            // catch starts a new empty array, so a missing or unreadable value becomes a one-entry
            // list after this call.
            String strJson = prefss.getString("json", "");

            JSONArray j_array;
            try {
                j_array = new JSONArray(strJson);

            } catch (JSONException e) {
                j_array = new JSONArray();
            }

            JSONObject correctObj = new JSONObject();
            try {
                correctObj.put("link", url);
                // No duplicate check is made here; this branch runs only when check found no
                // matching entry.
                j_array.put(correctObj);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            SharedPreferences prefs = getSharedPreferences("fav", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("json", String.valueOf(j_array));  //set the table
            editor.commit();

            ib.setImageResource(R.drawable.unlike);
        }
    }

    /**
     * Returns true when a stored entry's link equals url exactly. An empty or missing array
     * returns false, and any exception while parsing or reading an entry is caught and also yields
     * false.
     */
    private boolean check() {

        SharedPreferences prefss_new = getSharedPreferences("fav", Context.MODE_APPEND);
        String strJson_new = prefss_new.getString("json", "[]");
        try {
            JSONArray j_array = new JSONArray(strJson_new);
            if (j_array.length() == 0) {
                return false;
            } else {
                for (int i = 0; i <= j_array.length(); i++) {
                    JSONObject favorite = j_array.getJSONObject(i);
                    String link = favorite.getString("link");
                    if (url.equals(link)) {
                        return true;
                    }
                }
            }
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Shows the pending interstitial only when the remote onBack flag is set, then finishes with
     * result code 3 and an empty "bundle" extra for the calling activity.
     */
    @Override
    public void onBackPressed() {
        if(onBack) {
            if (mflag == 1) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mflag = 0;
                }
            }
            if (mflag == 2) {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    mflag = 0;
                }
            }
            // Releases the Audience Network interstitial, if one was created, but only on the
            // onBack path.
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        }
        Intent intent = new Intent();
        intent.putExtra("bundle", "");
        setResult(3, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detaches the live banner listener so Firebase stops calling back into this finished
        // activity and its views.
        sDatabase.removeEventListener(bannerListener);
        super.onDestroy();
    }


    /**
     * Downloads and decodes the full image off the main thread. doInBackground stores the result
     * in the outer bitmap field and returns it; onPostExecute then publishes it as bitmap1 on the
     * main thread, which signals that the image is ready.
     */
    public class GetImageFromUrl extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... strings) {
            String url = strings[0];
            // Reset first so a failed open leaves null in the field.
            bitmap = null;
            try (InputStream inputStream = new URL(url).openStream()) {
                // decodeStream returns null for data it cannot decode, which reaches bitmap1 the
                // same way as a network failure.
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            bitmap1 = bitmap;
        }
    }

    /**
     * Opens a dialog with lock and home options once the download has finished. Each option sets
     * bitmap as that screen's wallpaper on API 24 and above, or shows a message suggesting a
     * download on older versions, then tries the pending interstitial and closes the dialog.
     */
    public void setwall(final View view) {
        if (bitmap1 == null) {
            Toast.makeText(this, "Please try again...", Toast.LENGTH_SHORT).show();
        } else {

            final Dialog dialog = new Dialog(this);
            // A transparent window background leaves only the set_wallpaper layout visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.show();
            dialog.setContentView(R.layout.set_wallpaper);


            LinearLayout lock = dialog.findViewById(R.id.lock);
            LinearLayout home = dialog.findViewById(R.id.home);

            lock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bitmap.sameAs(null)) {
                        Toast.makeText(WallpaperActivity.this, "Try agian...", Toast.LENGTH_SHORT).show();
                    } else {

                        WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
                        try {
                            // The four-argument setBitmap needs API 24. The last argument is the
                            // WallpaperManager target flag: FLAG_LOCK selects the lock screen and
                            // FLAG_SYSTEM selects the home screen.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //set lockscreen
                                wm.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                                Toast.makeText(WallpaperActivity.this, "Wallpaper set!", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(WallpaperActivity.this, "This wallpaper not supported in your phone you can download this wallpaper", Toast.LENGTH_SHORT).show();
                            }


                            // The ad attempt also runs on versions below API 24, where no
                            // wallpaper was set.
                            if (mflag == 1) {
                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                    mflag = 0;
                                }
                            }
                            if (mflag == 2) {
                                if (interstitialAd.isAdLoaded()) {
                                    interstitialAd.show();
                                    mflag = 0;
                                }
                            }

                        } catch (IOException e) {
                            // setBitmap throws IOException when the wallpaper cannot be applied;
                            // the toast reports it and the dialog still closes below.
                            Toast.makeText(WallpaperActivity.this, "Error!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Runs on every path, including the error toast, so one tap always closes the
                    // dialog.
                    dialog.dismiss();
                }
            });

            home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bitmap.sameAs(null)) {
                        Toast.makeText(WallpaperActivity.this, "Try agian...", Toast.LENGTH_SHORT).show();
                    } else {

                        WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
                        try {
                            // This uses the same API-24 gate as the lock button, with FLAG_SYSTEM
                            // so only the home screen changes.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //set homescreen
                                wm.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                                Toast.makeText(WallpaperActivity.this, "Wallpaper set!", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(WallpaperActivity.this, "This wallpaper not supported in your phone you can download this wallpaper", Toast.LENGTH_SHORT).show();
                            }

                            if (mflag == 1) {
                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                    mflag = 0;
                                }
                            }
                            if (mflag == 2) {
                                if (interstitialAd.isAdLoaded()) {
                                    interstitialAd.show();
                                    mflag = 0;
                                }
                            }

                        } catch (IOException e) {
                            Toast.makeText(WallpaperActivity.this, "Error!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    dialog.dismiss();
                }
            });

        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 333, sent by saveImage, is handled; a grant retries the save at once
        // with a null view, which saveImage does not read.
        switch (requestCode) {
            case 333: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted, save the wallpaper
                    saveImage(null);
                } else {
                    // permission denied
                    Toast.makeText(this, "Wallpaper not dowloaded", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

}
