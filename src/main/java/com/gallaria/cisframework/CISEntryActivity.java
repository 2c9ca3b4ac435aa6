package com.gallaria.cisframework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Receives the app's links: records each one, hands it to CISApplication.HandleURLQuery, brings
 * CISActivity forward (its onNewIntent tells the game) and finishes.
 */
public class CISEntryActivity extends Activity {
    public static String lastURL;
    public static ArrayList<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getDataString();
        if (url != null) {
            lastURL = url;
            urls.add(url);
            CISApplication.HandleURLQuery(url);
        }
        Intent intent = new Intent(this, CISActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
