package com.ad.Bokosa.game;

import android.app.Activity;
import android.os.Bundle;

/**
 * How a game uses Bokosa: created in onCreate, with the lifecycle forwarded to it.
 */
public class GameActivity extends Activity {
    Bokosa bokosa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bokosa = new Bokosa(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bokosa.onResume();
    }

    @Override
    protected void onPause() {
        bokosa.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        bokosa.onDestroy();
        super.onDestroy();
    }
}
