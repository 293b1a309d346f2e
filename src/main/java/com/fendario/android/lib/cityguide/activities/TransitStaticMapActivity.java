/*
 * Shows a zoomable subway map in a WebView that runs a viewer page bundled in the app assets.
 * initView wires the zoom buttons to the page's viewer.zoom script and ties a loading overlay to
 * page progress. It then reads the page, writes the map's pixel width and height into its
 * createViewer call and loads it. The size comes from the file name in the METRO_MAP_TILES config
 * URL.
 */
package com.fendario.android.lib.cityguide.activities;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.views.HeaderActionBarView;
import com.fendario.android.lib.cityguide.views.TransitStaticMapWebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class TransitStaticMapActivity extends CGActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transit_static_map);

        initHeader();
        initView();
    }

    private void initHeader() {
        HeaderActionBarView headerActionBarView = (HeaderActionBarView)findViewById(R.id.header);
        headerActionBarView.showHomeButton(this);

        headerActionBarView.setTitle(getString(R.string.subway_system_map));
    }

    private void initView() {
        final TransitStaticMapWebView webView = (TransitStaticMapWebView) findViewById(R.id.webview);
        final ImageView zoomOutButton = (ImageView) findViewById(R.id.zoomOutButton);
        final ImageView zoomInButton = (ImageView) findViewById(R.id.zoomInButton);
        final ViewGroup loading = (ViewGroup) findViewById(R.id.loading);

        zoomInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Zooming is done by the page's script; the buttons only pass +1 or -1 to
                // viewer.zoom.
                webView.loadUrl("javascript:viewer.zoom(1)");
			}
		});

        zoomOutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                webView.loadUrl("javascript:viewer.zoom(-1)");
			}
		});

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The overlay stays shown while progress is under 100 and is hidden at 100.
                if (progress == 100)
                	loading.setVisibility(View.GONE);
                else {
                    if (loading.getVisibility() != View.VISIBLE)
                    	loading.setVisibility(View.VISIBLE);
                }
            }
        });

        try {
            AssetManager.AssetInputStream htmlInputStream = (AssetManager.AssetInputStream)getResources().getAssets().open("html/panojs/index.html");
            String html = getStringFromHtmlFile(htmlInputStream);

            html = updateWidthHeightImageInHtml(html);

            // With this base URL, relative references in the page resolve inside the asset
            // html/panojs folder.
            webView.loadDataWithBaseURL ("file:///android_asset/html/panojs/", html, "text/html", "utf-8", "");
        }catch (Exception error) {
            error.printStackTrace();
        }
    }

    private String updateWidthHeightImageInHtml(String html){
        try
        {
            String metroMapTilesUrl = mAppContext.mConfig.getProperty("METRO_MAP_TILES");
            URL metroMapTilesUrlObj = new URL(metroMapTilesUrl);
            // the tiles file name carries width and height just before the extension
            String[] separated = metroMapTilesUrlObj.getFile().split("_|\\.");
            String w = separated[separated.length - 3];
            String h = separated[separated.length - 2];
            // Only the exact call with zero sizes is replaced. If that call is absent, or any step
            // above throws, the page is returned unchanged.
            html = html.replace("createViewer('viewer', 'tiles', 'tile_', 0, 0);",
                                "createViewer('viewer', 'tiles', 'tile_', " + w + ", " + h + ");");
        }
        catch (Exception error)
        {
            error.printStackTrace();
        }

        return html;
    }

    /**
     * Builds the string one byte per char. Reading stops at end of stream and also at a zero byte,
     * and the finally block closes the stream even when reading throws.
     */
    public static String getStringFromHtmlFile(InputStream src) throws IOException{
        StringBuffer sb=new StringBuffer();

        try
        {
           // Read the stream character by character.
           for (int i = src.read(); i > 0; i = src.read())
           {
              sb.append((char)i);
           }

        }
        finally
        {
           if (src != null)
           {
              src.close();
           }
        }

        return sb.toString();
    }
}
