/*
 * Shows one URL in a WebView. The constructor stores the URL in the fragment arguments, onCreate
 * reads it into the url field, and onCreateView loads it after inflating the layout.
 */
package com.prilano.emc15.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilano.emc15.R;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;

/**
 * Shows one web page inside the app.
 */
public class ViewWebPageFragment extends BaseFragment {

    /**
     * Read from the arguments in onCreate; it is null if the "url" key was never set.
     */
    private String url;

    /**
     * The system uses this constructor when it recreates the fragment, and the URL then comes only
     * from the kept arguments.
     */
    public ViewWebPageFragment() {
    }

    public ViewWebPageFragment(String url) {
        // Kept in the arguments, which the page recreated after a turn reads back too.
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activityInstance = (BaseActivity) getActivity();
        currentFragmentInstance = this;
        // requireArguments throws IllegalStateException when the fragment has no arguments.
        url = requireArguments().getString("url");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_webpage, container, false);
        WebView webView = (WebView) findViewById(R.id.webview);
        // With a WebViewClient set, links tapped in the page load in this WebView instead of being
        // passed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        return view;
    }
}
