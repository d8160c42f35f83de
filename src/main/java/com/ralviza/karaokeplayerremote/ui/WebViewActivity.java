package com.ralviza.karaokeplayerremote.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralviza.karaokeplayerremote.R;

/**
 * Shows the web page of the "url" extra under the "title" extra: in the app's own title bar when
 * "custom_header" is true, otherwise in the action bar.
 */
public class WebViewActivity extends AppCompatActivity {
    public WebView webView;
    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        String title = getIntent().getStringExtra("title");
        titleText = findViewById(R.id.txt_title);
        webView = findViewById(R.id.web_view);
        if (getIntent().getBooleanExtra("custom_header", false)) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        } else {
            setTitle(title);
        }
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
