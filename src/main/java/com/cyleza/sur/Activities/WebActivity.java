/*
 * Shows the page or file named by the "filePath" extra in a WebView with zoom enabled. The WebView
 * is created in code and replaces the inflated activity_web layout as the screen's content.
 */
package com.cyleza.sur.Activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.cyleza.sur.R;

public class WebActivity extends AppCompatActivity {
	String filePath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		if (getIntent().hasExtra("filePath")) {
			filePath = getIntent().getStringExtra("filePath");
		}
		WebView webView = new WebView(this);
		// A plain WebViewClient makes navigation stay inside this WebView instead of opening
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.loadUrl(filePath);
		setContentView(webView);
	}
}
