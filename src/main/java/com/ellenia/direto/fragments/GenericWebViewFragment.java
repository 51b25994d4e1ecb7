/*
 * Shows a web page whose URL comes from the fragment arguments, and swaps the WebView for a
 * connection-issue view when the main page fails to load. onCreate reads the URL and restores
 * saved state, onCreateView finds the views and reapplies the error flag, and onStart configures
 * and loads the WebView. DeliveryWebViewClient drives setErrorState: each page start posts
 * timeoutRunnable to clear the error, and a main-frame error cancels it and shows the error view.
 * mHasError and mUrlBeforeRetry are shared by these callbacks and the retry button, and Icepick
 * saves them across recreation.
 */
package com.ellenia.direto.fragments;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ellenia.direto.base.DeliveryFragment;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.frangoAmericanoBrasil.R;

import icepick.Icepick;
import icepick.State;

import timber.log.Timber;

public class GenericWebViewFragment extends DeliveryFragment {

  /**
   * Key of the URL argument; without it, url stays null.
   */
  public static String ARG_URL = "url";
  protected WebView webView;
  private String url;
  protected WebViewClient webViewClient = new DeliveryWebViewClient();
  protected View connectionIssueView;
  protected View tryAgainButton;
  /**
   * Restored in onCreate, so a recreated fragment shows the error view again.
   */
  @State protected boolean mHasError;
  @State protected String mUrlBeforeRetry;
  /**
   * Posted 300 ms after every page start. When isAdded() returns true, it clears the error state again.
   */
  private Runnable timeoutRunnable =
      new Runnable() {
        @Override public void run() {
          if (isAdded()) {
            setErrorState(false);
          }
        }
      };

  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Icepick.restoreInstanceState(this, savedInstanceState);

    if (getArguments() != null && getArguments().containsKey(ARG_URL)) {
      url = getArguments().getString(ARG_URL);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.generic_webview_fragment, container, false);
    webView = (WebView) rootView.findViewById(R.id.webview);
    connectionIssueView = rootView.findViewById(R.id.connection_issue);
    setErrorState(mHasError);
    return rootView;
  }

  @Override public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Icepick.saveInstanceState(this, outState);
  }

  /* methods */

  protected final void setErrorState(boolean error) {
    mHasError = error;

    if (mHasError) {
      // If the error view is ViewStub, inflate it and grab a reference to the nested "try again"
      // button.
      if (connectionIssueView instanceof ViewStub) {
        // inflate replaces the stub in the layout, so this branch runs only on the first error;
        // later calls reuse the stored view and button.
        connectionIssueView = ((ViewStub) connectionIssueView).inflate();
        tryAgainButton = connectionIssueView.findViewById(R.id.try_again_button);
      }
      connectionIssueView.setVisibility(View.VISIBLE);
      webView.setVisibility(View.GONE);

      tryAgainButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // about:blank is the page this listener loads in between, so it is never stored;
          // mUrlBeforeRetry keeps the last real URL.
          if (!webView.getUrl().equals("about:blank")) {
            mUrlBeforeRetry = webView.getUrl();
          }
          // After the blank page the remembered one loads, and its onPageStarted posts
          // timeoutRunnable, which hides the error view unless a new error cancels it.
          webView.loadUrl("about:blank");
          webView.loadUrl(mUrlBeforeRetry);
        }
      });
    } else {
      if (connectionIssueView.getVisibility() == View.VISIBLE) {
        connectionIssueView.setVisibility(View.GONE);
      }
      webView.setVisibility(View.VISIBLE);
    }
  }

  @Override public final void onStart() {
    super.onStart();
    // Runs on every onStart, so the URL loads again each time the fragment starts.
    setupWebView();
  }

  protected void setupWebView() {
    webView.loadUrl(url);
    Timber.d("Webview URL - %s", url);
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setSupportZoom(false);
    webSettings.setGeolocationEnabled(true);
    webSettings.setDomStorageEnabled(true);
    webView.setWebChromeClient(new WebChromeClient() {
      // Returning true tells the WebView the app shows its own dialog; since the dialog can't be
      // cancelled, the page always gets an answer through confirm or cancel.
      @Override
      public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        new AlertDialog.Builder(view.getContext()).setMessage(message)
            .setPositiveButton(getActivity().getResources().getString(R.string.ok), (dialog, which) -> result.confirm())
            .setNegativeButton(getActivity().getResources().getString(R.string.cancel), (dialog, which) -> result.cancel())
            .setCancelable(false)
            .create()
            .show();

        return true;
      }
    });
    webView.setWebViewClient(webViewClient);
  }

  protected class DeliveryWebViewClient extends WebViewClient {

    private boolean pageLoading;

    /**
     * After a page has finished loading, a followed link leaves the WebView: an intent from
     * IntentsFactory opens it and true stops the load. During a load, such as a redirect, false
     * lets the WebView continue.
     */
    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
      if (!pageLoading) {
        getActivity().startActivity(IntentsFactory.createUrlIntent(getContext(), url));
        return true;
      }

      return false;
    }

    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      pageLoading = true;

      int timeout = 300;
      webView.postDelayed(timeoutRunnable, timeout);
    }

    @Override public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      pageLoading = false;
    }

    @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Acts only while the activity is alive: it shows a generic error and closes the activity
      // instead of showing the page.
      if(getActivity() != null && !getActivity().isFinishing()) {
        Timber.e(new Throwable(), "Webview received a SSL error");
        Toast.makeText(getActivity(), getActivity().getString(R.string.generic_error), Toast.LENGTH_LONG).show();
        getActivity().finish();
      }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      // A failed image, script or frame of the page leaves the page shown; only the page itself
      // shows the error view.
      if (!request.isForMainFrame()) {
        return;
      }
      // Stops the pending runnable from hiding the error view shown next.
      webView.removeCallbacks(timeoutRunnable);
      setErrorState(true);
    }
  }
}
