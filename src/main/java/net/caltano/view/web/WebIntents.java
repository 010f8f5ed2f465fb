/*
 * Creates a page fragment that shows one URL in a WebView. The URL is stored in the fragment's
 * arguments under "url" and is loaded once the view exists. A tap on the title closes the page.
 */
package net.caltano.view.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.caltano.ui.base.BaseFragment;
import net.caltano.ylgs.R;

/**
 * Web pages of the app: a title that closes the page over a WebView.
 */
public class WebIntents {

    public static BaseFragment newFragment(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        // Arguments are kept when the fragment is recreated, so the URL survives where a plain
        // field would not.
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    public static class WebFragment extends BaseFragment implements View.OnClickListener {
        @Override
        protected int getLayoutId() {
            return R.layout.web;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            view.findViewById(R.id.title).setOnClickListener(this);
            WebView webView = view.findViewById(R.id.web);
            // A plain WebViewClient keeps links that are followed inside this WebView instead of
            // handing them to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(getArguments().getString("url"));
        }

        @Override
        public void onClick(View v) {
            // Only the title is registered with this listener, so any click that reaches it closes
            // the page.
            close();
        }
    }
}
